/*
 * Holds the URL paths for the deal endpoints as interface constants, which Java makes implicitly
 * public static final. Because they are compile-time string constants, they can serve as
 * @RequestMapping values, as OrderNotifyAction, RefundAction and TradeBlackUserAction use them.
 * The paths are grouped by area: cash accounts, cash pools, withdrawals, order notification state,
 * developer-site notification, refunds for operations, bank and developer callers, and the
 * blacklist. Developer-site and merchant routes carry a /mch prefix, which is what separates
 * several of them from an otherwise identical operations path. Changing a value changes the public
 * URL of every handler that references that constant.
 */
package com.talvofen.action.deal;

/**
 * 交易请求静态定义
 */
public interface RouteInterfaceDeal {


	/*-------------------------------------------现金账户接口-------------------------------------------------------*/

	//(现金账户接口)查询/账户查询
	String cashActSearchRoute = "/cashaccount/search";
	//(现金账户接口)新增
	String cashActAddRoute = "/cashaccount/add";
	//(现金账户接口)更新
	String cashActUpdataRoute = "/cashaccount/update";
	//(现金账户接口)更新所属现金池
	String cashActUpdataActRoute = "/cashaccount/allocation";
	//(现金账户接口)冻结或解冻账户
	String cashActChangeStateRoute = "/cashaccount/changestate";
	//(现金账户接口)现金账户详情
	String cashActDetailRoute = "/cashaccount/detail";
	//(现金账户接口)现金账户流水查询
	String cashActRecordRoute = "/cashaccount/cashrecord";
	//(现金账户接口)现金账户余额查询
	String cashActBalanceRoute = "/cashaccount/balance";
	//(现金账户接口)提现操作
	String cashActExtOperRoute = "/cashaccount/extractoperation";
	//(现金账户接口)商户端查询账户余额
	String cashActSearchMchAccountRoute = "/mch/cashaccount/getmchaccount";
	/*-------------------------------------------现金池接口------------------------------------------------------*/
	
	//(现金池接口)查询现金池
	String cashPoolSearchRoute = "/cashpool/search";
	//(现金池接口)分页查询现金池
	String cashPoolPageSearchRoute = "/cashpool/pager";
	//(现金池接口)新增现金池
	String cashPoolAddRoute = "/cashpool/add";
	//(现金池接口)修改现金池
	String cashPoolUpdateRoute = "/cashpool/update";
	//(现金池接口)更改现金池状态
	String cashPoolUpdateStateRoute = "/cashpool/updatastate";
	//(现金池接口)现今池详情
	String cashPoolDetailRoute = "/cashpool/detail";
	//(现金池接口)现金池流水统计
	String cashPoolActDetailRoute = "/cashpool/cashpoolchange";
	/*-----------------------------------------提现业务接口----------------------------------------------------*/

	//(提现单接口)分页查询/账户查询
	String cashTransSearchRoute = "/cashtrans/search";
	//(提现单接口)商户-交易提现记录查询
	String cashTransSearchMchRoute = "/mch/cashtrans/search";
	//(提现单接口)提现单详情
	String cashTransDetailRoute = "/cashtrans/detail";
	//(提现单接口)提现统计
	String cashTransCountRoute = "/cashtrans/count";
	//(提现单接口)商户-提现统计
	String cashTransCountByMchRoute = "/mch/cashtrans/querycount";
	//(提现单接口)导出
	String cashTransExportRoute = "/cashtrans/export";
	//提现同步处理
	String cashTransSynchRoute = "/cashtrans/synch";

		/*---------------------------------------订单通知状态接口（admin和商户网站共享）-----------------------------------------------------*/
	//订单通知状态查询
	String orderNotifySearchRoute = "/ordernotify/search/page";
	//订单通知状态详情
	String orderNotifyDetailRoute = "/ordernotify/detailordernotify";
	//订单通知状态订单同步
	String orderNotifySyncRoute = "/ordernotify/ordersyn";
	//订单通知状态通知
	String orderNotifyNotifyRoute = "/ordernotify/ordernotify";
	//订单通知状态订单批量同步
	String orderNotifySyncBatchRoute = "/ordernotify/batchordersyn";
	//订单通知状态批量通知
	String orderNotifyNotifyBatchRoute = "/ordernotify/batchordernotify";
	/*--------------------------------------------开发者网站-----------------------------------------------*/
	String mchFindNotifyRoute ="/mch/ordernotify/findnotify";// 通过商户号查询通知
	/**
	 * Each value must stay distinct across the whole interface; if two handlers were mapped to one
	 * path with the same conditions, Spring would reject the ambiguous mapping when the context
	 * starts.
	 */
	String mchFindNotifyByIdRoute ="/mch/ordernotify/findnotifybyid";// 通过id查询通知
	/**
	 * Developer-site notification routes live under /mch/ordernotify/, apart from the
	 * /ordernotify/ paths used by OrderNotifyAction.
	 */
	String mchOrderNotifyRoute ="/mch/ordernotify/notify";// 通过商户通知
	/**
	 * Ends in the same /ordernotify/ordersyn as orderNotifySyncRoute; only the /mch prefix keeps
	 * the two paths apart.
	 */
	String mchOrderSynRoute ="/mch/ordernotify/ordersyn";// 同步
	/**
	 * Batch notification for the developer site, the /mch counterpart of
	 * orderNotifyNotifyBatchRoute.
	 */
	String mchBatchOrderNotifyRoute ="/mch/ordernotify/batchordernotify";
	/*-----------------------------------------------退款接口----------------------------------------------------*/
	/*------------------------------------------运营，主管，专员,系统商用
	//退款流水查询
	* */
	String refundSearchRoute = "/refund/query";
	//退款详情
	String refundDetailRoute = "/refund/findbyid";
	//退款流水精确查询
	String refundexactQueryRoute = "/refund/exactQuery";
	//退款统计
	String refundTotalRoute = "/refund/querycount";
	//查询退款总额
	String refundFeeRoute = "/refund/queryrefundfee";
	//查询退款总额(支行)
	String refundFeeBankRoute = "/refund/queryrefundfeebank";
	//商户请求退款
	String refundReqRoute = "/refund/reqrefund";
	//商户请求再次发起退款
	String refundReqAgainRoute = "/refund/refundnotsure";
	//运营端退款退回
	String refundReqBackRoute = "/refund/refundback";
	//运营端退款审核通过
	String refundExamPassRoute = "/refund/refundpass";
	//支行分页,详情
	String refundSearchBankRoute = "/refund/queryforbank";
	//支行渠道退款,统计
	String refundTotalBankRoute = "/refund/countforbank";

	/*--------------------------------------退款开发者接口-------------------------------------------------
	商户退款流水查询
	*/
	//退款流水查询
	String refundQueryMchRoute = "/mch/refund/query";
	//退款详情
	String refundQueryDetailMchRoute = "/mch/refund/querydetail";
	//退款总额合计
	String refundGetCountMchRoute = "/mch/refund/getcount";


	/*----
		   -----------------------------------黑名单管理
	**/
	//查询黑名单用户
	String tradeBlackUserSearchRoute = "/cloud/tradeblackuser/search";
	//新增黑名单用户
	String tradeBlackUserAddRoute = "/cloud/tradeblackuser/add";
	//删除黑名单用户
	String tradeBlackUserDeleteRoute = "/cloud/tradeblackuser/delete";
	//导入黑名单用户
	String tradeBlackUserImportRoute = "/cloud/tradeblackuser/import";
}
