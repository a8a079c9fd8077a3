/*
 * Exercises the chip, coin and dice stores and the congratulations screen against the game server.
 * Purchases go through IabHelper, whose static paid flag decides the outcome, as the expected
 * alerts show: false gives a "could not be added" alert and leaves balances alone, true grants the
 * pack. Balances are compared between the server's user record, found by the stored user id, and
 * the app's AppConfig copy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.daltalin.ralvolin.Activity_dicestore;
import com.daltalin.ralvolin.Coins_Store;
import com.daltalin.ralvolin.Congratulations;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.User;
import utils.AppConfig;
import utils.PreferenceManager;

public class StoreTest extends AppTest {

	/**
	 * Runs after every test, so a purchase allowed by one test cannot leak into the next through
	 * the static flag.
	 */
	@After
	public void unpaid() {
		IabHelper.paid = false;
	}

	static User user() {
		return server.users.get(PreferenceManager.getUserId());
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Message of the most recently shown dialog, whichever screen opened it.
	 */
	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Clicks a pack's buy button in the store's list. */
	static void buy(Store store, int pack) {
		// The adapter builds a fresh row view for the pack index and its buy button is clicked
		// directly, so the row need not be on screen. Idling the main looper then runs what the
		// click posted, such as the alert.
		ListView list = (ListView) store.findViewById(R.id.store_list);
		list.getAdapter().getView(pack, null, list).findViewById(R.id.store_ad_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storeListsThePacksAndAnUnpaidPurchaseGrantsNothing() throws Exception {
		Dashboard dashboard = startToDashboard();
		long chips = user().chips;
		dashboard.findViewById(R.id.dashboard_store).performClick();
		Store store = waitForNext(dashboard, Store.class);
		ListView list = (ListView) store.findViewById(R.id.store_list);
		// Six packs; row 1 reads 55,000 chips for $ 4.99 in the adapter's formatting.
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("55,000", ((TextView) row.findViewById(R.id.store_ad_chips)).getText().toString());
		assertEquals("$ 4.99", ((TextView) row.findViewById(R.id.store_ad_price)).getText().toString());
		buy(store, 1);
		assertEquals("Your Chips could not be added. Please try again.", alert());
		// The unpaid purchase leaves the server's chip count where it was before the click.
		assertEquals(chips, user().chips);
	}

	@Test
	public void aPaidChipPackIsGrantedByTheServer() throws Exception {
		Dashboard dashboard = startToDashboard();
		final long chips = user().chips;
		dashboard.findViewById(R.id.dashboard_store).performClick();
		Store store = waitForNext(dashboard, Store.class);
		// Set after the store opens and before the click. Pack 0 then adds 10000 chips, which is
		// awaited on AppConfig.chips and then checked on the server.
		IabHelper.paid = true;
		buy(store, 0);
		assertEquals("Purchase Successful", alert());
		waitFor(() -> AppConfig.chips == chips + 10000);
		assertEquals(chips + 10000, user().chips);
	}

	@Test
	public void coinStoreShowsTheServersPacksAndRefusesAnUnpaidPurchase() throws Exception {
		startToDashboard();
		long coins = user().coins;
		final Coins_Store coinStore = Robolectric.buildActivity(Coins_Store.class).setup().get();
		// The coin store fills its labels from the server's answer, so the test waits until the
		// third label has text before reading any of them.
		waitFor(() -> text(coinStore, R.id.buy3).length() > 0);
		assertEquals("100 Coins", text(coinStore, R.id.buy1));
		assertEquals("Buy in $9.99", text(coinStore, R.id.btnBuy3));
		coinStore.findViewById(R.id.btnBuy2).performClick();
		assertEquals("Your Coins could not be added. Please try again.", alert());
		assertEquals(coins, user().coins);
	}

	@Test
	public void diceBoughtWithChipsCanBeChosenAndTheChoiceIsKept() throws Exception {
		startToDashboard();
		// Neither dice set is owned and face 0 is chosen, giving a known start whatever earlier
		// tests did to this user.
		user().diceSets[0] = false;
		user().diceSets[1] = false;
		user().diceFace = 0;
		AppConfig.getInstance().selectedDice = 0;
		final long chips = user().chips;
		final Activity_dicestore dice = Robolectric.buildActivity(Activity_dicestore.class).setup().get();
		waitFor(() -> text(dice, R.id.dicestore_1).length() > 0);
		assertEquals("$ 1.99", text(dice, R.id.dicestore_price2));
		dice.findViewById(R.id.dicestore_buynow).performClick();
		assertEquals("Your Dice could not be added. Please try again.", alert());

		// The purchased button pays with chips instead of billing: 5000 chips, taken from both the
		// server and the app copy, and frame A2 replaces A1.
		dice.findViewById(R.id.dicestore_purchased).performClick();
		waitFor(() -> dice.findViewById(R.id.diceStore_frmA2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dice.findViewById(R.id.diceStore_frmA1).getVisibility());
		assertEquals(chips - 5000, user().chips);
		assertEquals(chips - 5000, AppConfig.chips);

		// The r2 tab shows the owned-dice grid, seven entries here. Tapping entry 3 and Select
		// finishes the screen and stores face 3 in both the app and the server.
		dice.findViewById(R.id.activity_dicestore_r2).performClick();
		GridView owned = (GridView) dice.findViewById(R.id.activity_dicestore_gridview13);
		assertEquals(7, owned.getAdapter().getCount());
		owned.getAdapter().getView(3, null, owned).performClick();
		dice.findViewById(R.id.dice_select).performClick();
		assertTrue(dice.isFinishing());
		waitFor(() -> AppConfig.getInstance().selectedDice == 3);
		assertEquals(3, user().diceFace);
		// Select with no die tapped keeps the highlighted one.
		final Activity_dicestore again = Robolectric.buildActivity(Activity_dicestore.class).setup().get();
		waitFor(() -> text(again, R.id.dicestore_1).length() > 0);
		again.findViewById(R.id.activity_dicestore_r2).performClick();
		// -1 marks selectedDice as unwritten, so the wait can tell when the reopened screen writes
		// it again.
		AppConfig.getInstance().selectedDice = -1;
		again.findViewById(R.id.dice_select).performClick();
		waitFor(() -> AppConfig.getInstance().selectedDice != -1);
		assertEquals(3, user().diceFace);
	}

	@Test
	public void diceOwnedShowAsOwnedWhenTheStoreFirstOpensAfterTheLogin() throws Exception {
		startToDashboard();
		user().diceSets[0] = true;
		// The second login happens after the server marks set 0 owned. The store must show frame
		// A2 right at setup, before its labels arrive.
		AppConfig.getInstance().firstDiceSetOwned = 0;
		startToDashboard();
		final Activity_dicestore dice = Robolectric.buildActivity(Activity_dicestore.class).setup().get();
		assertEquals(View.VISIBLE, dice.findViewById(R.id.diceStore_frmA2).getVisibility());
		assertEquals(View.GONE, dice.findViewById(R.id.diceStore_frmA1).getVisibility());
		waitFor(() -> text(dice, R.id.dicestore_1).length() > 0);
	}

	@Test
	public void withOnlyTheBilledDiceTheFirstOwnedDieIsFaceSeven() throws Exception {
		startToDashboard();
		user().diceSets[0] = false;
		user().diceSets[1] = false;
		user().diceFace = 0;
		AppConfig.getInstance().selectedDice = 0;
		final Activity_dicestore dice = Robolectric.buildActivity(Activity_dicestore.class).setup().get();
		waitFor(() -> text(dice, R.id.dicestore_1).length() > 0);
		// A paid Buy now grants set 1. The owned grid then holds 26 entries, and entry 0 is stored
		// on the server as face 7.
		IabHelper.paid = true;
		dice.findViewById(R.id.dicestore_buynow).performClick();
		waitFor(() -> dice.findViewById(R.id.dicestore_frm2).getVisibility() == View.VISIBLE);
		assertTrue(user().diceSets[1]);
		GridView owned = (GridView) dice.findViewById(R.id.activity_dicestore_gridview13);
		assertEquals(26, owned.getAdapter().getCount());
		owned.getAdapter().getView(0, null, owned).performClick();
		dice.findViewById(R.id.dice_select).performClick();
		waitFor(() -> user().diceFace == 7);
	}

	@Test
	public void congratulationsShowsTheChipsAndItsChipsOpenTheStore() throws Exception {
		Dashboard dashboard = startToDashboard();
		// Empty store data is set before Congratulations opens; the store it leads to still lists
		// six packs.
		AppConfig.adLoader.setStoreData(new JSONObject());
		dashboard.findViewById(R.id.dashboard_congratulations).performClick();
		Congratulations congratulations = next(dashboard, Congratulations.class);
		assertEquals(AppConfig.formatCount(AppConfig.chips), text(congratulations, R.id.txtchips));
		// The expected text is built from AppConfig.screenWidth, so it follows whatever that field
		// holds.
		assertEquals("You Got " + AppConfig.screenWidth, text(congratulations, R.id.txtyouGot));
		congratulations.findViewById(R.id.txtchips).performClick();
		Store store = waitForNext(congratulations, Store.class);
		assertEquals(6, ((ListView) store.findViewById(R.id.store_list)).getAdapter().getCount());
	}
}
