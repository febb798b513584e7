/*
 * Pairs one event bus with one composite of subscriptions for each router instance. Events of type
 * T, or of any subtype, go in through post and come out through observe or observeEvents.
 * Subscriptions registered with addSubscription are held together so that unsubscribesIfNotNull
 * can end them as a group, and unsubscribeIfNotNull can end a single one.
 */
package com.renlafen.frame.ui.rv.ui.router;

import com.renlafen.frame.rx.bus.RxBus;
import com.renlafen.frame.rx.utils.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UIRouter<T>
{
	private RxBus mRxBus = RxBus.createSimple();
	private CompositeSubscription mCompositeSubscription;

	public UIRouter()
	{
		// The field is still null here, so the helper has no existing composite to reuse.
		mCompositeSubscription = RxUtils.createCompositeSubscriptionIfNeed(mCompositeSubscription);
	}

	public <E extends T> void post(E event)
	{
		mRxBus.post(event);
	}

	public Observable<T> observe()
	{
		return mRxBus.observe();
	}

	public boolean hasObservers()
	{
		return mRxBus.hasObservers();
	}

	public <E extends T> Observable<E> observeEvents(Class<E> eventClass)
	{
		return mRxBus.observeEvents(eventClass);
	}

	public void addSubscription(Subscription subscription)
	{
		mCompositeSubscription.add(subscription);
	}

	public void unsubscribesIfNotNull()
	{
		RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
	}

	public void unsubscribeIfNotNull(Subscription subscription)
	{
		RxUtils.unsubscribeIfNotNull(subscription);
		// Taking it out of the composite stops the group from holding it, and in RxJava 1 remove
		// also unsubscribes a member it finds.
		mCompositeSubscription.remove(subscription);
	}
}
