/*
 * Wraps a read-only record: data holds credit8 and a log, and the log's data is a list of entries,
 * each with created_at, credit, current_credit and remark as strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * Fields are private, with getters only and no constructors, so no shown code sets them; any level
 * that is never filled reads as null, so each step of getData().getLog().getData() needs a check.
 */
public class BeriberinumBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String credit8;
        private LogBean log;

        public String getCredit8() {
            return credit8;
        }

        public LogBean getLog() {
            return log;
        }

        public static class LogBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String created_at;
                private String credit;
                private String current_credit;
                private String remark;

                public String getCreated_at() {
                    return created_at;
                }

                public String getCredit() {
                    return credit;
                }

                public String getCurrent_credit() {
                    return current_credit;
                }

                public String getRemark() {
                    return remark;
                }
            }
        }
    }
}
