package com.app.gift;

import android.app.Activity;

import utils.TableAssets;

public class HomeScreen {

	public GiftPanel2 footer;
	public HomeLayout layout;

	public GiftPanel sidebar;
	public GiftBanner dialog;
	// BattleScreen's names for layout, sidebar and dialog: the same panels.
	public HomeLayout leftPanel;
	public GiftPanel rightPanel;
	public GiftBanner bottomPanel;

	public HomeScreen(Activity context, TableAssets resources) {
		this.footer = new GiftPanel2(context, resources);
		this.layout = new HomeLayout(context, resources);
		this.sidebar = new GiftPanel(context, resources);
		this.dialog = new GiftBanner(context, resources);
		this.leftPanel = layout;
		this.rightPanel = sidebar;
		this.bottomPanel = dialog;
	}

	/**
	 * Reloads the gift displays of all parts.
	 */
	public void refresh() {
		// The layout's images load asynchronously, so avatar and frameGift may change after
		// refresh returns.
		this.layout.refreshGift();
		this.sidebar.showGift();
		this.footer.showGift();
		this.dialog.showGiftBanner();
	}

}
