/*
 * Exposes blacklist endpoints for listing, adding, deleting and bulk-importing entries, each
 * delegating to TradeBlackUserService. Add requires orderNo and delete requires id through
 * Form.Valid, while search and import pass their input on unchecked. Every handler returns failure
 * when the service's F.Either has a defined right side, and otherwise hands the whole Either to
 * success.
 */
package com.talvofen.action.deal;

import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.deal.TradeBlackUser;
import com.talvofen.form.deal.TradeBlackUserForm;
import com.talvofen.service.deal.TradeBlackUserService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class TradeBlackUserAction extends Control {

    @Autowired
    private TradeBlackUserService tradeBlackUserService;

    /**
     * 查询商户黑名单列表
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.tradeBlackUserSearchRoute)
    public Result search(@RequestBody TradeBlackUserForm form) {
        // Search has no required fields; any filter or paging values in the form go straight to
        // searchListPage.
        F.Either<Map<String,Object>, Error> rest = this.tradeBlackUserService.searchListPage(form);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest);
    }

    /**
     * 新增商户黑名单用户
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.tradeBlackUserAddRoute)
    public Result add(@RequestBody TradeBlackUserForm form) {
        Form<TradeBlackUserForm> dForm = Form.form(form).valid();
        // An entry is added by orderNo, the only field required here.
        Form.Valid.valid(dForm, "orderNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        F.Either<TradeBlackUser, Error> rest = this.tradeBlackUserService.add(form);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest);
    }

    /**
     * 删除商户黑名单用户
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.tradeBlackUserDeleteRoute)
    public Result delete(@RequestBody TradeBlackUserForm form) {
        Form<TradeBlackUserForm> dForm = Form.form(form).valid();
        // Deletion is by id; the service reports the outcome as a Boolean on the left side.
        Form.Valid.valid(dForm, "id");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        F.Either<Boolean, Error> rest = this.tradeBlackUserService.delete(form);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest);
    }

    /**
     * 批量导入
     * @param file
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.tradeBlackUserImportRoute)
    public Result importBlackuser(@RequestBody @Valid MultipartFile file) {
        // The uploaded file is handed to the service as it arrives; this method checks neither its
        // name, size nor content, and any error comes back on the right side.
        F.Either<Boolean, Error> rest = this.tradeBlackUserService.importBlackuser(file);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest);
    }

}
