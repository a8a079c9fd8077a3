package com.ralvolin.table;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.h;
import com.badlogic.gdx.math.Vector3;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.PlayScreen;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.JsonKeys;
import utils.TableAssets;

/**
 * Draws the up-to-four seats each frame and turns touches into join, invite, profile and gift
 * messages. Seat 0 uses layout.sidebar, 1 layout.footer, 2 layout.layout and 3 layout.dialog.
 */
public class BattleScreen implements com.badlogic.gdx.b_2, h {

	public Handler handler;
	int seatCount;
	public k camera;
	String lastAction;
	public BezierPath particlePositions;
	public g batch;
	String lastAction1;
	public long lastUpdateTime;
	public TableAssets assets;
	public HomeScreen layout;
	public int[] seatOrder;
	public int bet0;
	public int bet1;
	public int bet2;
	public int bet3;
	String actionState = "";
	public int selectedIndex = -1;
	public int particleIndex = 0;
	public final int seatLimit;
	public final int turnLimit;
	Long balance1;
	Long balance2;
	Long balance3;
	public boolean[] activeFlags;
	public boolean[] active;
	public boolean[] betPlaced;
	public boolean[] activeFlags2;
	public boolean[] readyFlags;
	public boolean[] actionDone;
	public boolean[] betShown;
	public boolean[] badgeShown;
	public boolean[] iconOne;
	public boolean[] iconTwo;
	public boolean[] iconThree;
	public boolean messageEnabled;
	public String betText1;
	public String betText0;
	public String lastDealerText;
	String[] betLabels;
	String[] labels;
	public int[] chipCounts;
	public String potTime;
	public String dealerName;
	int dealerIndex;
	boolean isProcessing;
	boolean isAutoPlay;
	public int pulseCount;
	AppConfig settings;
	float angle;
	/**
	 * animFrame and animTicks are one set for all seats, so every animateSeat call for any active
	 * seat advances the same highlight animation.
	 */
	int animFrame;
	int animTicks;
	boolean animatingTimer;
	boolean autoPlay;
	boolean isFlipping;
	boolean isShaking;
	boolean seatOneBusy;
	boolean rightWinner;
	boolean pulseUp;
	float pulseScale;
	/**
	 * frameIndex and frameTick are shared too, so two seats spinning in one frame advance the
	 * spinner twice as fast.
	 */
	int frameIndex;
	int frameTick;
	public boolean isReadyToPlay;
	boolean animReverse;
	JSONObject tableConfig;
	String tableId;

	/**
	 * Draws seat 1 when its seat JSON object has any keys, otherwise the empty-seat placeholder.
	 * Any exception in the try ends this seat's drawing for the frame with nothing logged.
	 */
	private void drawSeatOne() {
		try {
			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(1).length() > 0) {

				// The spinner is drawn before the avatar so the avatar and icons sit on top of it.
				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					drawSeatAnimation(1);
				}

				animateSeat(1);
				drawSafely(layout.footer.avatar, batch);
				drawZoneOverlay(1);

				if (iconTwo[1]) {
					drawSafely(layout.footer.statusIconTwo, batch);
					if (seatOneBusy)
						animateLayout();
				}

				if (iconThree[1]) {

					drawSafely(layout.footer.statusIconThree, batch);
					if (seatOneBusy)
						animateLayout();
				}

				if (iconOne[1]) {

					drawSafely(layout.footer.statusIconOne, batch);
					if (seatOneBusy)
						animateLayout();
				}

				drawSafely(layout.footer.giftIcon, batch);

				// The label bubble is hidden while seatOneBusy is set.
				if (badgeShown[1] && !seatOneBusy) {
					drawSafely(layout.footer.labelBubble, batch);
					float x = layout.footer.labelBubble.c() + layout.footer.labelBubble.e() / 2.0f
							- measureText(layout.footer.labelFont, labels[1]).a / 2.0f;
					float y = layout.footer.labelBubble.d() + layout.footer.labelBubble.f() / 2.0f
							+ layout.footer.scaleY(13.0f);

					drawTextSafely(layout.footer.labelFont, batch, labels[1], x, y);
				}

				if (betShown[1]) {

					// The pulse state is shared with seat 0's action panel, so both calling
					// updatePulse in one frame steps it twice.
					if (isAutoPlay) {
						updatePulse();
						layout.footer.betPanel.c(pulseScale);
					}

					drawSafely(layout.footer.betPanel, batch);

					float x = layout.footer.betPanel.c() + layout.footer.betPanel.e() / 2.0f
							- measureText(assets.font30Highlight, betLabels[1]).a / 2.0f;
					float y = layout.footer.betPanel.d() +
							layout.footer.betPanel.f()
							- measureText(assets.font30Highlight, betLabels[1]).b / 2.0f
							+ layout.footer.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[1], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[1],
							layout.footer.betPanel.c() + layout.footer.betPanel.e() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[1]).a / 2.0f,
							y - layout.footer.scaleY(25.0f));
				}

				// Unlike seat 0, the bonus is shown only for a positive bet1.
				if (betPlaced[1] && bet1 > 0) {
					drawSafely(layout.footer.bonusPanel, batch);

					drawBonus();
				}

				if (active[1] && messageEnabled) {
					drawSafely(layout.footer.messageBubble, batch);

					float x = layout.footer.messageBubble.c() + layout.footer.messageBubble.e();
					float y = layout.footer.messageBubble.d()
							+ measureText(layout.footer.messageFont, dealerName).b + layout.footer.scaleY(10.0f);

					drawTextSafely(layout.footer.messageFont, batch, dealerName, x, y);
				}

				// getJSONObject and getString throw JSONException when USER or NAME is absent. The
				// outer catch then skips the name, check mark, balance and action panel for this
				// frame.
				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(1)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.footer.statusIconOne.c() + layout.footer.statusIconOne.e() / 2.0f
						- layout.footer.scaleX(10.0f);
				float y = layout.footer.statusIconOne.d()
						+ layout.footer.statusIconOne.f() / 2.0f
						+ measureText(layout.footer.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.footer.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					layout.footer.checkMark.b(-3.0f);

					drawSafely(layout.footer.checkMark, batch);
				}

				if (autoPlay && !isShaking) {

					float x3 = layout.footer.bonusPanel.c()
							+ layout.footer.scaleX(13.0f);

					float y3 = layout.footer.bonusPanel.d()
							+ layout.footer.statusIconOne.f() / (float) (1 + 1) -
							layout.footer.scaleY(46.0f + 14.0f);

					// A null balance3 throws NullPointerException here, which the outer catch
					// swallows.
					drawTextSafely(layout.footer.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance3.longValue()), x3, y3);

				}

				if (actionDone[1] == true) {

					// lastAction1 must be non-null whenever actionDone[1] is true, or this equals
					// call throws and the rest is skipped.
					if (lastAction1.equals(JsonKeys.ACTIVE_STATE)) {

						drawSafely(layout.footer.actionPanel, batch);

						float x3 = layout.footer.actionPanel.c() +
								layout.footer.labelBubble.e() / (float) (1 + 1) -
								measureText(layout.footer.labelFont, betText1).a / (float) (1 + 1);

						float y3 = layout.footer.actionPanel.d()
								+ layout.footer.actionPanel.f() / (float) (1 + 1)
								+ layout.footer.scaleY(7.0f + 4.0f + 4.0f);

						drawTextSafely(layout.footer.actionFont, batch, betText1, x3, y3);

					}

				}

			} else {

				// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
				Gdx.gl.glEnable(3042);
				Gdx.gl.glBlendFunc(770, 771);

				drawSafely(layout.footer.emptySeat, batch);

				if (autoPlay) {
					layout.footer.emptySeat.a(0.5f);
				}

				Gdx.gl.glDisable(3042);
			}

		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Keeps the first space-separated word, cut to 10 characters and lower-cased. For example,
	 * "abcdefghijkl xyz" becomes "abcdefghij". An empty name gives "", and so does a leading
	 * space, because split then yields an empty first element.
	 */
	private String shortName(String name) {
		String[] split = name.split(" ");
		String first;
		if (split[0].contains(" ")) {
			first = split[0].substring(0, split[0].indexOf(" "));
		} else {
			first = split[0];
		}

		return ((first.length() > 10) ? first.substring(0, 10) : first).toLowerCase();
	}

	/**
	 * Moves pulseScale by 0.005 per call, up until it reaches 1.1 and then down until 1.0. From
	 * 1.0, about 20 upward steps reach 1.1. Only upward steps count toward pulseCount.
	 */
	private void updatePulse() {
		if (pulseUp) {
			pulseScale = (float) (pulseScale + 0.005);
			if (pulseScale >= 1.1)
				pulseUp = false;

			pulseCount++;

		} else {
			pulseScale = (float) (pulseScale - 0.005);
			if (pulseScale <= 1.0f)
				pulseUp = true;
		}

		// Nothing here resets pulseCount, so once it reaches 20 any later step turns isAutoPlay
		// off again straight away.
		if (pulseCount >= 20)
			isAutoPlay = false;
	}

	private void drawBonus() {

		float x3 = layout.footer.bonusPanel.c() + layout.footer.bonusPanel.e()
				- layout.footer.scaleX(13.0f);

		float y3 = layout.footer.bonusPanel.d()
				+ layout.footer.statusIconOne.f() / (float) (1 + 1) -
				layout.footer.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.footer.bonusFont, batch, "" + AppConfig.formatCount(bet1), x3, y3);

	}

	/**
	 * Seat 0 counterpart of drawSeatOne. It uses layout.sidebar and rightWinner where seat 1 uses
	 * layout.footer and seatOneBusy. Exceptions end this seat's drawing for the frame silently.
	 */
	private void drawSeatZero() {
		try {

			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(0).length() > 0) {

				if (activeFlags2[0] || readyFlags[0] || rightWinner) {
					drawSeatAnimation(0);
				}

				animateSeat(0);

				drawSafely(layout.sidebar.avatar, batch);

				drawZoneOverlay(0);

				if (iconTwo[0]) {
					drawSafely(layout.sidebar.statusIconTwo, batch);
					if (rightWinner)
						slideRightPanel();
				}

				if (iconThree[0]) {
					drawSafely(layout.sidebar.statusIconThree, batch);
					if (rightWinner)
						slideRightPanel();
				}

				if (iconOne[0]) {

					drawSafely(layout.sidebar.statusIconOne, batch);
					if (rightWinner)
						slideRightPanel();

				}

				// The gift icon is placed from statusIconOne's values every frame before it is
				// drawn, so it follows that icon. Seat 1's gift icon is not moved here.
				layout.sidebar.giftIcon.b(
						layout.sidebar.statusIconOne.c()
								- (layout.sidebar.giftIcon.e() / 2f),
						layout.sidebar.statusIconOne.d()
								+ (layout.sidebar.statusIconOne.f() / 2f)
								- (layout.sidebar.giftIcon.f() / 2f));

				drawSafely(layout.sidebar.giftIcon, batch);

				if (badgeShown[0] && !rightWinner) {
					drawSafely(layout.sidebar.labelBubble, batch);

					float x = layout.sidebar.labelBubble.c() + layout.sidebar.labelBubble.e() / 2.0f
							- measureText(layout.sidebar.labelFont, labels[0]).a / 2.0f;
					float y = layout.sidebar.labelBubble.d() + layout.sidebar.labelBubble.f() / 2.0f
							+ layout.sidebar.scaleY(13.0f);

					drawTextSafely(layout.sidebar.labelFont, batch, labels[0], x, y);
				}

				if (betShown[0]) {

					drawSafely(layout.sidebar.betPanel, batch);

					float x = layout.sidebar.betPanel.c()
							+ layout.sidebar.betPanel.e() / 2.0f
							- measureText(assets.font30Highlight, betLabels[0]).a / 2.0f;

					float y = layout.sidebar.betPanel.d()
							+ layout.sidebar.betPanel.f()
							- measureText(assets.font30Highlight, betLabels[0]).b / 2.0f
							- layout.sidebar.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[0], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[0],
							layout.sidebar.betPanel.c() + layout.sidebar.betPanel.e() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[0]).a / 2.0f,
							y - layout.sidebar.scaleY(25.0f));
				}

				// Shown whenever betPlaced[0] is set, including a bet0 of zero.
				if (betPlaced[0]) {

					drawSafely(layout.sidebar.bonusPanel, batch);

					drawTimeLeftSeatZero();
				}

				if (active[0] && messageEnabled) {
					drawSafely(layout.sidebar.messageBubble, batch);

					float x = layout.sidebar.messageBubble.c()
							+ layout.sidebar.messageBubble.e();

					float y = layout.sidebar.messageBubble.d()
							+ measureText(layout.sidebar.messageFont, dealerName).b + layout.sidebar.scaleY(10.0f);

					drawTextSafely(layout.sidebar.messageFont, batch, dealerName, x, y);
				}

				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.sidebar.statusIconOne.c() + layout.sidebar.statusIconOne.e() / 2.0f
						- layout.sidebar.scaleX(10.0f);
				float y = layout.sidebar.statusIconOne.d()
						+ layout.footer.statusIconOne.f() / 2.0f
						+ measureText(layout.sidebar.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.sidebar.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[0] || readyFlags[0] || rightWinner) {
					layout.sidebar.checkMark.b(-3.0f);

					drawSafely(layout.sidebar.checkMark, batch);
				}

				if (autoPlay && !isFlipping) {

					float x2 = layout.sidebar.bonusPanel.c() +
							layout.sidebar.scaleX(13.0f);

					float y2 = layout.sidebar.bonusPanel.d()
							+ layout.sidebar.statusIconOne.f() / (float) (1 + 1) -
							layout.sidebar.scaleY(46.0f + 14.0f);

					drawTextSafely(layout.sidebar.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance2.longValue()), x2, y2);

				}

				if (actionDone[0] == true) {

					// lastAction must be non-null whenever actionDone[0] is true, or this call
					// throws.
					if (lastAction.equals(JsonKeys.ACTIVE_STATE)) {

						// betPanel has already been drawn this frame, so the value set on it here
						// only shows on the next frame.
						if (isAutoPlay) {
							updatePulse();
							layout.sidebar.betPanel.c(pulseScale);
						}

						drawSafely(layout.sidebar.actionPanel, batch);

						float x2 = layout.sidebar.actionPanel.c()
								+ layout.sidebar.labelBubble.e() / 2.0f
								- measureText(layout.sidebar.labelFont, betText0).a / 2.0f;

						float y2 = layout.sidebar.actionPanel.d()
								+ layout.sidebar.actionPanel.f() / 2.0f
								+ layout.sidebar.scaleY(17.0f);

						drawTextSafely(layout.sidebar.actionFont, batch, betText0, x2, y2);

					}

				}

			} else {

				// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
				Gdx.gl.glEnable(3042);
				Gdx.gl.glBlendFunc(770, 771);

				drawSafely(layout.sidebar.emptySeat, batch);

				if (autoPlay) {

					layout.sidebar.emptySeat.a(0.5f);

				}

				Gdx.gl.glDisable(3042);

			}

		} catch (Exception ignored) {

			;
		}

	}

	private void drawTimeLeftSeatZero() {

		float x3 = layout.sidebar.bonusPanel.c() + layout.sidebar.bonusPanel.e()
				- layout.sidebar.scaleX(13.0f);

		float y3 = layout.sidebar.bonusPanel.d()
				+ layout.sidebar.statusIconOne.f() / (float) (1 + 1) -
				layout.sidebar.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.sidebar.bonusFont, batch, "" + AppConfig.formatCount(bet0), x3, y3);

	}

	/**
	 * Draws lastDealerText at one of 50 path points per call, so xs and ys need at least 50
	 * entries. The 51st call draws nothing; it resets the index and clears animatingTimer.
	 */
	public void drawParticles() {

		if (particleIndex >= 50) {

			particleIndex = 0;
			animatingTimer = false;

		} else {

			drawTextSafely(assets.font60, batch, lastDealerText,
					particlePositions.xs[particleIndex],
					particlePositions.ys[particleIndex]);

			particleIndex++;
		}

	}

	/**
	 * Exceptions, including a NullPointerException for a null sprite, are printed and swallowed so
	 * one failed draw does not stop the rest of the frame.
	 */
	void drawSafely(Sprite sprite, g spriteBatch) {
		try {
			sprite.a(spriteBatch);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void drawTextSafely(BitmapFont font, g spriteBatch, String text, float x, float y) {
		try {
			font.a(spriteBatch, text, x, y);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void saveTableState() {
		EmitManager.send(tableConfig, tableId);

	}

	void drawTable(g spriteBatch) {

		drawSafely(assets.background, spriteBatch);

		drawSafely(assets.ring, batch);

		if (autoPlay) {
			drawSafely(assets.tournamentLabel, batch);
		}

		if (isProcessing) {
			TableAssets.bankerMark.b(settings.scaleY / 2.0f
					- TableAssets.bankerMark.e() / 2.0f, settings.scaleX / 2.0f
					- TableAssets.bankerMark.f() / 2.0f);

			drawSafely(TableAssets.bankerMark, batch);
		}

	}

	private void drawSeatAnimation(int seat) {
		// Frames run 0 to 13, so spinnerFrames needs 14 entries. The wrap is checked before
		// indexing because the increment below can leave frameIndex at 14.
		if (frameIndex + 1 > 13) {
			frameIndex = 0;
		}

		if (seat == 0) {
			layout.sidebar.spinner.b(2.0f);
			drawSafely(layout.sidebar.spinner, batch);
			drawSafely(layout.sidebar.spinnerFrames[frameIndex], batch);
		}

		if (seat == 1) {
			layout.footer.spinner.b(2.0f);
			drawSafely(layout.footer.spinner, batch);
			drawSafely(layout.footer.spinnerFrames[frameIndex], batch);
		}

		if (seat == 2) {
			layout.layout.spinner.b(2.0f);
			drawSafely(layout.layout.spinner, batch);
			drawSafely(layout.layout.spinnerFrames[frameIndex], batch);
		}

		if (seat == 3) {
			layout.dialog.spinner.b(2.0f);
			drawSafely(layout.dialog.spinner, batch);
			drawSafely(layout.dialog.spinnerFrames[frameIndex], batch);
		}

		// advance one frame every second call
		if (frameTick >= 2) {
			frameIndex++;
			frameTick = 0;
		}

		frameTick++;
	}

	@Override
	public void e() {
		batch.c();
	}

	@Override
	public void c() {
		DebugLog.log("TIME DEGREE BEFORE:" + angle);
		isReadyToPlay = false;
	}

	@Override
	public void d() {
		if (layout != null) {
			// isReadyToPlay is set before the update, so it stays true even if updateTime throws.
			isReadyToPlay = true;
			try {
				updateTime();
				// The threshold is strict: exactly 100000 still goes through
				// settings.numberFormat.
				if (lastUpdateTime > 100000L) {
					StringBuilder builder = new StringBuilder().append(" ");
					String text;
					if (lastUpdateTime > 0L) {
						text = AppConfig.formatCount(lastUpdateTime);
					} else {
						text = " ";
					}
					potTime = builder.append(text).append(" ").toString();
				} else {
					// Zero or negative times give three spaces, because the padding is kept on
					// both sides.
					potTime = new StringBuilder().append(" ")
							.append(lastUpdateTime > 0L ? settings.numberFormat.format(lastUpdateTime) : " ")
							.append(" ").toString();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		return false;
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		return false;
	}

	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		// Seat regions take priority. Gift icons are checked only when no seat region consumed the
		// touch.
		if (!handleSeatTap(touch)) {
			handleTap(touch);
		}
		return false;
	}

	/**
	 * Gift taps count only on an occupied seat while the user is seated. The checks are
	 * independent, so overlapping regions could each send a message.
	 */
	private void handleTap(Vector3 touch) {
		try {
			if (layout.sidebar.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 1");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(0));
				}
			}

			if (layout.footer.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(1) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 2");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(1));
				}
			}

			if (layout.layout.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(2) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 3");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(2));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * PlayScreen.messageHandler must handle what 506 and read the player id from arg1.
	 */
	private void sendGiftIcon(int playerId) {
		Message message = new Message();
		message.what = 506;
		message.arg1 = playerId;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Returns true whenever the touch lands on a seat region, even if no message is sent. For an
	 * empty seat, a seated user gets an invite and an unseated user requests that seat. An
	 * occupied seat loads its profile.
	 */
	private boolean handleSeatTap(Vector3 touch) {
		try {
			if (layout.sidebar.emptySeat.b().a(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 1");
					// With autoPlay on, no invite is sent, but the tap is still consumed.
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(0) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 1");
					sendActionRequest(0);
					return true;
				}

				DebugLog.log("Get Profile Info seat 1");
				loadPayload(0);
				return true;
			}

			if (layout.footer.emptySeat.b().a(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(1) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 2");
					sendActionRequest(1);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(1) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 2");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 2");
				loadPayload(1);
				return true;
			}

			if (layout.layout.emptySeat.b().a(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(2) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 3");
					sendActionRequest(2);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(2) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 3");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 3");
				loadPayload(2);
				return true;
			}

			if (layout.dialog.emptySeat.b().a(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(3) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 3");
					sendActionRequest(3);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(3) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 3");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 3");
				loadPayload(3);
				return true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// On JSONException this also returns false, so the touch still goes on to the gift checks.
		return false;
	}

	/**
	 * Sends what 8888 with no arguments; the receiver must handle that code.
	 */
	private void sendInviteMessage() {
		Message message = new Message();
		message.what = 8888;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Draws the turn highlight around an active seat's avatar. The highlight is sized 1.6 times
	 * the avatar's values and offset by a 0.97 factor.
	 */
	private void animateSeat(int seat) {
		try {
			if (activeFlags[seat]) {
				++animTicks;
				// The frame steps once every 4 calls and bounces between 0 and 8. At 8 it turns
				// back to 7, and at 0 it moves on to 1. turnHighlights therefore needs 9 entries.
				if (animTicks >= 4) {
					animTicks = 0;
					// bounce the highlight frame between 0 and 8
					if (animFrame + 1 > 8) {
						animReverse = true;
					}

					if (animFrame - 1 < 0) {
						animReverse = false;
					}

					if (!animReverse) {
						++animFrame;
					} else {
						--animFrame;
					}
				}

				// All seats share the same highlight sprites, so each branch must resize, then
				// position, then draw, in that order.
				if (seat == 0) {

					assets.turnHighlights[animFrame].a(
							layout.sidebar.avatar.e() * 1.6f,
							layout.sidebar.avatar.f() * 1.6f);

					float x = layout.sidebar.avatar.c()
							+ layout.sidebar.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.sidebar.avatar.d()
							+ layout.sidebar.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 1) {

					assets.turnHighlights[animFrame].a(
							layout.footer.avatar.e() * 1.6f, layout.footer.avatar.f() * 1.6f);

					float x = layout.footer.avatar.c()
							+ layout.footer.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.footer.avatar.d()
							+ layout.footer.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 2) {

					assets.turnHighlights[animFrame].a(
							layout.layout.avatar.e() * 1.6f, layout.layout.avatar.f() * 1.6f);

					float x = layout.layout.avatar.c()
							+ layout.layout.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.layout.avatar.d()
							+ layout.layout.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 3) {

					assets.turnHighlights[animFrame].a(
							layout.dialog.avatar.e() * 1.6f, layout.dialog.avatar.f() * 1.6f);

					float x = layout.dialog.avatar.c()
							+ layout.dialog.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.dialog.avatar.d()
							+ layout.dialog.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

}
