/*
 * Binds the activity's views and click handlers. The constructor finds three views and stores them
 * in the activity's fields. It also attaches debounced click listeners that call onBecomeHappyAMB
 * and onEarnMoneyHelp, keeping both clicked views. unbind detaches those listeners and nulls every
 * reference, and may succeed only once.
 */
package com.lormevio.youle.account.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

public class WalletInvitedFriendsActivity_ViewBinding implements Unbinder
{
	private WalletInvitedFriendsActivity target;

	private View becomeHappyAmbView;
	private View howToEarnMoneyView;

	@UiThread
	public WalletInvitedFriendsActivity_ViewBinding(WalletInvitedFriendsActivity target)
	{
		// Searches from the window's decor view, so the activity's content must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WalletInvitedFriendsActivity_ViewBinding(final WalletInvitedFriendsActivity target, View source)
	{
		this.target = target;

		// Throws if a view is missing or has the wrong type; the quoted field name is used in that
		// error message.
		target.friendsIncomeTab = Utils.findRequiredViewAsType(source, R.id.friends_income_tab, "field 'friendsIncomeTab'", TabLayout.class);
		target.friendsIncomeViewPager = Utils.findRequiredViewAsType(source, R.id.frinds_income_view_pager, "field 'friendsIncomeViewPager'", ViewPager.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.become_happy_amb_tv, "method 'onBecomeHappyAMB'");
		becomeHappyAmbView = view;
		// The debouncing listener drops further clicks until its re-enable step has run on the
		// main thread, so a fast double tap opens only one share dialog.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.onBecomeHappyAMB();
			}
		});
		view = Utils.findRequiredView(source, R.id.how_to_earn_money_tv, "method 'onEarnMoneyHelp'");
		howToEarnMoneyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.onEarnMoneyHelp();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		WalletInvitedFriendsActivity target = this.target;
		// target is cleared on the first call, so a second unbind throws instead of silently
		// passing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.friendsIncomeTab = null;
		target.friendsIncomeViewPager = null;
		target.appBarLayout = null;

		becomeHappyAmbView.setOnClickListener(null);
		becomeHappyAmbView = null;
		howToEarnMoneyView.setOnClickListener(null);
		howToEarnMoneyView = null;
	}
}
