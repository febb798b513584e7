/*
 * Shows the images from MediaStore external storage in a three-column grid. onCreate builds the
 * adapter over the fragment's photos list and starts a background query. The task fills a separate
 * list off the main thread, then onPostExecute copies it into that same list object and notifies
 * the adapter. Because the instance is retained, the adapter and the loaded photos survive view
 * recreation, and onCreateView only rebuilds the RecyclerView.
 */
package com.renlafen.frame.ui.picpicker.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.picpicker.adapter.PhotoGridAdapter;
import com.renlafen.frame.ui.picpicker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <p>
 * 图片选择器
 */
public class PhotoPickerFragment extends Fragment {

    private List<Photo> photos = new ArrayList<>();

    private PhotoGridAdapter photoGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps photos and the adapter across configuration changes, so
        // onCreate and its query do not run again when the view is recreated.
        setRetainInstance(true);
        // The adapter holds the photos field itself, which is why onPostExecute changes that list
        // in place instead of replacing it.
        photoGridAdapter = new PhotoGridAdapter(getActivity(), photos);
        // 异步加载图片并显示到界面
        new ImageAsyncTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built in code with no layout file; each call makes a new view attached to the single
        // adapter created in onCreate.
        RecyclerView mPhotoRecyclerView = new RecyclerView(getContext());
        // 每行3个item显示图片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mPhotoRecyclerView.setLayoutManager(gridLayoutManager);
        mPhotoRecyclerView.setAdapter(photoGridAdapter);
        mPhotoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPhotoRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return mPhotoRecyclerView;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class ImageAsyncTask extends AsyncTask<Void, Void, Object> {

        // Taken when the task is created in onCreate, while the fragment is attached.
        private final ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();

        @Override protected Object doInBackground(Void... params) {


            // Uses the resolver held by the task. Rows come newest-modified first.
            Cursor mCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            String _id = MediaStore.Images.Media._ID;
            String _path = MediaStore.Images.Media.DATA;
            String _album = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            // This local list shadows the field, so the background thread never touches the list
            // the adapter reads.
            List<Photo> photos = new ArrayList<>();
            if (mCursor!=null&&mCursor.moveToFirst()){
                do{
                    // 获取图片id
                    int id = mCursor.getInt(mCursor.getColumnIndex(_id));
                    // 获取图片路径
                    String path = mCursor.getString(mCursor.getColumnIndex(_path));
                    // 获取图片相册名
                    String parentName = mCursor.getString(mCursor.getColumnIndex(_album));

                    Photo photoInfo = new Photo();
                    photoInfo.id = id;
                    photoInfo.path = "file://" + path;
                    photoInfo.thumbnailPath = "file://" + path;
                    photos.add(photoInfo);
                } while (mCursor.moveToNext());
            }
            if (mCursor != null) {
                mCursor.close();
            }
            return photos;
        }

        @Override protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            List<Photo> list = (List)result;
            // Runs on the main thread, so clearing and refilling the adapter's list just before
            // notifyDataSetChanged keeps the grid consistent with its data.
            photos.clear();
            photos.addAll(list);
            photoGridAdapter.notifyDataSetChanged();
        }
    }

}
