/* Stand-in for the vlibrary channel template bean (read with Gson). */
package com.yl.vlibrary.ad.bean;

import java.util.List;

public class TvTemplate {

    private int type;
    private List<BaseAssemblyBean> list;

    public int getType() {
        return type;
    }

    public List<BaseAssemblyBean> getList() {
        return list;
    }
}
