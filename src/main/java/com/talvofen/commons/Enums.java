package com.talvofen.commons;

/**
 * The platform's coded values.
 */
public class Enums {

    /**
     * Trade state of an order.
     */
    public enum Status {
        SUCCESS(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * State of an agent payment, by the gateway's trade_state text.
     */
    public enum AgentPayStatus {
        NOTPAY(0, "未支付"), PROCESSING(1, "处理中"), SUCCESS(2, "代付成功"), FAIL(3, "代付失败");

        private final int value;

        private final String statusDesc;

        AgentPayStatus(int value, String statusDesc) {
            this.value = value;
            this.statusDesc = statusDesc;
        }

        public int val() {
            return value;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        /**
         * The entry named by the gateway's text, or null for an unknown text.
         */
        public static AgentPayStatus val(String text) {
            for (AgentPayStatus s : values()) {
                if (s.name().equalsIgnoreCase(text)) {
                    return s;
                }
            }
            return null;
        }
    }

    /**
     * Role of a signed-in user.
     */
    public enum RoleType {
        OPER(1), BANK(2), BRANCH_BANK(3), CHAN_SALESMAN(4);

        private final int value;

        RoleType(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * State of a certificate application.
     */
    public enum CertiApplyStatus {
        APPLYING(0), APPLY_SUCC(1), APPLY_FAIL(2);

        private final int value;

        CertiApplyStatus(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * State of a seal.
     */
    public enum SealCreateStatus {
        SUCC(1), FAIL(3);

        private final int value;

        SealCreateStatus(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * Kind of e-sign merchant: 0 a person, 1 an organisation.
     */
    public enum EleMerchantType {
        PERSON(0), ORGAN(1);

        private final int value;

        EleMerchantType(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * Registration type of an organisation.
     */
    public enum OrganRegTypes {
        CODE_USC("NATIONAL_LEGAL_MERGE");

        private final String value;

        OrganRegTypes(String value) {
            this.value = value;
        }

        public String val() {
            return value;
        }
    }
}
