/*
 * Mirrors a nested attribute structure (biz_src, then app_data, then house_info) with read-only
 * getters. Any level may be null, so reaching the house card needs a null check at every step.
 */
package com.cydetec.common.vr.bean;

/*
 * 存储msg属性的Bean
 * **/
public class MsgAttrBean {

    private BizSrcBean biz_src;

    public BizSrcBean getBiz_src() {
        return biz_src;
    }

    public static class BizSrcBean {

        private AppDataBean app_data;

        public AppDataBean getApp_data() {
            return app_data;
        }

        public static class AppDataBean {

            private SecondHandHouseCardBean house_info;

            public SecondHandHouseCardBean getHouseInfo() {
                return house_info;
            }
        }
    }
}
