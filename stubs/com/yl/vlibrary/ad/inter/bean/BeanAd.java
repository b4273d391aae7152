/* Stand-in for the vlibrary bean of the server's ad switches (read with Gson). */
package com.yl.vlibrary.ad.inter.bean;

import java.util.List;

public class BeanAd {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int adOnline;
        private int status;
        private List<PosStatus> posStatus;

        public int getAdOnline() {
            return adOnline;
        }

        public int getStatus() {
            return status;
        }

        public List<PosStatus> getPosStatus() {
            return posStatus;
        }

        public static class PosStatus {

            private String positionKey;
            private int status;

            public String getPositionKey() {
                return positionKey;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
