/*
 * Rotates through a list of items in two stacked child views, so that one view can slide out
 * upward while the other slides in from below. setAdapter resets everything, builds both views and
 * posts the first tick. On a what-1 message the views swap by animation and the next swap is
 * scheduled 3000 ms later. A what-2 message 800 ms later rebinds the view that just slid out to
 * the next item. The parity of index decides which view shows and which is rebound, and a handler
 * holding only a weak reference drives the loop.
 */
package com.renlafen.frame.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.renlafen.frame.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MarqueeView extends FrameLayout
{
	private Animation anim_in;
	private Animation anim_out;
	private MarqueeAdapter adapter;
	private int index;
	private View childView_1;
	private View childView_2;
	private boolean isInit = false;
	private IHandler mHandler;

	public MarqueeView(Context context) {
		super(context);
		init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		// The handler keeps only a weak reference, so queued messages do not keep this view alive.
		mHandler  = new IHandler(this);
		anim_in = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
		anim_out = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
	}

	public void setAdapter(MarqueeAdapter adapter)
	{
		// Starts afresh: the old loop, views and index belong to the previous adapter.
		mHandler.removeCallbacksAndMessages(null);
		removeAllViews();
		index = 0;
		this.adapter = adapter;
		initView();
		// The flag is set only after the views are built, so start can rely on them.
		isInit = true;
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loop is not cancelled here; it stops only when the handler finds the view gone or
		// its activity finishing.
		super.onDetachedFromWindow();
	}

	private void initView(){

		if(adapter == null)
			return;

		// An empty list has no item to show, so no views are built and the loop is not started.
		if(adapter.getData() == null || adapter.getData().isEmpty()){
			childView_1 = null;
			childView_2 = null;
			return;
		}

		// With a single item both views are built from the same index.
		if(adapter.getData().size() < 2){
			childView_1 = adapter.getItemView(this,index);
			childView_2 = adapter.getItemView(this,index);

			// A FrameLayout draws later children on top, so childView_1 is added last and shows
			// first.
			addView(childView_2);
			addView(childView_1);
		}else{
			childView_1 = adapter.getItemView(this,index);
			// Index becomes 1, so childView_2 is built with the second item.
			index ++;
			childView_2 = adapter.getItemView(this,index);

			addView(childView_2);
			addView(childView_1);
		}
	}

	private void start()
	{
		if(!isInit || childView_1 == null)
			return;

		// The first swap happens 300 ms after start.
		mHandler.sendEmptyMessageDelayed(1,300);
	}

	private void handleMsg(Message msg)
	{
		if(msg.what == 1)
		{
			// With three items, index is 1 after setAdapter, so the first tick slides childView_1
			// out and brings in childView_2, which shows item 1.
			if(index%2 == 1)
			{
				childView_1.startAnimation(anim_out);
				childView_2.startAnimation(anim_in);
			}else{
				childView_2.startAnimation(anim_out);
				childView_1.startAnimation(anim_in);
			}

			// Tick 1 reschedules itself every 3000 ms, and tick 2 fires after the animations to
			// rebind the hidden view.
			mHandler.sendEmptyMessageDelayed(1,3000);
			mHandler.sendEmptyMessageDelayed(2,800);
		}else if(msg.what == 2){
			// Continuing the example, index goes to 2, position is 2 % 3 = 2, and because index is
			// even, childView_1, which just slid out, is given item 2.
			index++;

			// The index keeps counting so its parity alternates; the item position wraps to 0
			// after the last item, so the loop restarts.
			int position = index % adapter.data.size();

			if(index%2 == 0)
			{
				adapter.bindView(childView_1 , position);
			}else{
				adapter.bindView(childView_2 , position);
			}
		}
	}

	public static abstract class MarqueeAdapter<T>
	{
		private List<T> data;

		public void setData(List<T> data) {
			this.data = data;
		}

		public List<T> getData() {
			return data;
		}

		public abstract void bindView(View view, T data, int position);
		public abstract View getItemView(View parent,T data,int position);

		private void bindView(View view, int position)
		{
			// A null list or an out-of-range position makes binding a no-op and makes getItemView
			// return null.
			if(data == null || data.size() <= position)
				return;

			bindView(view , data.get(position) , position);
		}

		private View getItemView(View parent,int position)
		{
			if(data == null || data.size() <= position)
				return null;

			return getItemView(parent , data.get(position) , position);
		}
	}

	private static class IHandler extends Handler
	{
		private WeakReference<MarqueeView> contextWeakReference;

		IHandler(MarqueeView view)
		{
			contextWeakReference = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);

			// The view's context is cast to Activity, so the view must be created from an
			// Activity; once the view is collected or its activity is finishing, all pending
			// messages are dropped and the loop ends.
			if (contextWeakReference.get() != null && !((Activity)contextWeakReference.get().getContext()).isFinishing())
				contextWeakReference.get().handleMsg(msg);
			else
				this.removeCallbacksAndMessages(null);
		}
	}
}
