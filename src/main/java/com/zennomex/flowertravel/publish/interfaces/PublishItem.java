/*
 * Parcelable entry for a publish form, giving display text, a key and request parameter data.
 */
package com.zennomex.flowertravel.publish.interfaces;

import android.os.Parcelable;

public interface PublishItem extends Parcelable {

    CharSequence getShowText();

    String getKey();

    String getParamsKey();

    String getParamsValue();

    boolean check();

}
