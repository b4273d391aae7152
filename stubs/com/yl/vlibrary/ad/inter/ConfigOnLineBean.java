/* Stand-in for the vlibrary bean of the server's online ad config (read with Gson). */
package com.yl.vlibrary.ad.inter;

public class ConfigOnLineBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String config;
        private String adList;
        private String csjId;

        public String getConfig() {
            return config;
        }

        public String getAdList() {
            return adList;
        }

        public String getCsjId() {
            return csjId;
        }
    }
}
