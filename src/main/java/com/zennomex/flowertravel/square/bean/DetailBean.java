/*
 * Serializable holder for a list of DetailId entries, made by two static factories: one adopts a
 * given list, the other wraps one id.
 */
package com.zennomex.flowertravel.square.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//具体界面需展示的数据集合
public class DetailBean implements Serializable {
    public List<DetailId> idList = new ArrayList<>();
    public static DetailBean build(List<DetailId> idList) {
        DetailBean bean = new DetailBean();
        // Stores the caller's list reference itself, so later changes to that list show in the
        // bean.
        bean.idList = idList;
        return bean;
    }

    public static DetailBean build(DetailId id) {
        DetailBean bean = new DetailBean();
        bean.idList.add(id);
        return bean;
    }
}
