/*
 * Tracks up to nine picked images as ImageState entries and derives what the editor shows and
 * sends from them. addImage and delImage change imageUris. getShowImagePaths gives the local paths
 * in list order for display, while getParamsValue and getImageUrls give only the URLs of images
 * marked uploaded. check is true only when every image is uploaded, so an empty list also passes.
 */
package com.zennomex.flowertravel.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class PublicImages implements PublishItem,Parcelable {

    public List<ImageState> imageUris;

    /**
     * Reused buffer that getShowImagePaths refills; it is also written to the Parcel.
     */
    private List<String> showImages;

    public PublicImages(){
        imageUris = new ArrayList<>();
        showImages = new ArrayList<>();
    }

    protected PublicImages(Parcel in) {
        imageUris = in.createTypedArrayList(ImageState.CREATOR);
        showImages = in.createStringArrayList();
    }

    @Override
    public String getKey() {
        return "Image";
    }

    @Override
    public boolean check() {
        for (ImageState state : imageUris){
            if(!state.isUpload) return false;
        }
        return true;
    }

    @Override
    public CharSequence getShowText() {
        return null;
    }

    @Override
    public String getParamsKey() {
        return "imgs";
    }

    @Override
    public String getParamsValue() {
        JSONArray jsonArray = new JSONArray();
        for (ImageState item :imageUris){
            // Images not yet uploaded are left out, so with three images of which two are uploaded
            // the array holds two URLs.
            if(item.isUpload) jsonArray.put(item.url);
        }
        return jsonArray.toString();
    }

    /**
     * 添加图片
     * @param imagePath 路径
     */
    public void addImage(String imagePath){
        addImage(imagePath, "1");
    }

    /**
     * 添加图片
     * @param imagePath 路径
     */
    public void addImage(String imagePath,String apiType){
        ImageState state = new ImageState();
        state.sourcePath = imagePath;
        state.apiType = apiType;
        addImage(state);
    }

    /**
     * 添加图片
     * @param state 状态
     */
    public void addImage(ImageState state){
        // An entry with no source path is dropped, and so is any add once nine images are held.
        if(state == null || TextUtils.isEmpty(state.sourcePath)) return;
        if(imageUris.size() >= 9) return;
        imageUris.add(state);
    }

    /**
     * 删除图片
     * @param imagePath 路径
     */
    public void delImage(String imagePath){
        // Removing through the iterator lets entries go during the loop; every entry with a
        // matching path is removed, not just the first.
        for (Iterator<ImageState> iter = imageUris.iterator(); iter.hasNext();) {
            ImageState item = iter.next();
            if(item.sourcePath.equals(imagePath)) iter.remove();
        }
    }

    public List<String> getShowImagePaths() {
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes too.
        showImages.clear();
        for (ImageState state : imageUris){
            showImages.add(state.sourcePath);
        }
        return showImages;
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (ImageState state : imageUris){
            if(state.isUpload) urls.add(state.url);
        }
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two lists back in this order.
        dest.writeTypedList(imageUris);
        dest.writeStringList(showImages);
    }

    public static final Creator<PublicImages> CREATOR = new Creator<PublicImages>() {
        @Override
        public PublicImages createFromParcel(Parcel in) {
            return new PublicImages(in);
        }

        @Override
        public PublicImages[] newArray(int size) {
            return new PublicImages[size];
        }
    };
}
