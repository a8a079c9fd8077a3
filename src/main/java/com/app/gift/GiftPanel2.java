/*
 * Builds and holds the sprites and fonts of a gift and profile panel placed around the TableAssets
 * ring sprite, sized from a 1280 by 720 reference through the AppConfig scale factors. The
 * constructor lays the sprites out in dependency order, then publishes the same objects under
 * several alias fields. showGift reads seat 1 from the ad loader, resets the gift slot and passes
 * that JSON to loadGift, which starts image loads on the UI thread. loadImage turns each finished
 * bitmap into a texture on the libGDX render thread and swaps in a new avatar or giftImage sprite,
 * so drawing code must read those fields each frame rather than keep the old objects.
 */
package com.app.gift;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.DebugLog;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftPanel2 {

	/**
	 * Must stay declared above margin: field initializers run in textual order, and margin's call
	 * to scaleWidth reads config.
	 */
	AppConfig config = AppConfig.getInstance();
	public Sprite panelFrame, giftImage,
			frameHighlight, frameShade, closeButton, closeShade, infoButton,
			titleFrame;

	public BitmapFont font40, font30, font35A,
			font35B, font28, font35C, font35D, font35E,
			font55;
	public Sprite avatar, iconBadge, circleHalo, shadeHalo;

	public Sprite arrowButton;

	/**
	 * Sets the length of flags, which is sized once when the object is built, so changing this
	 * later does not resize it.
	 */
	public int slotCount = 11;
	public int pageIndex = 0;

	public int tick = 0;

	public float margin = scaleWidth(100);

	public boolean[] flags = new boolean[slotCount];

	public Sprite overlayOne, overlayTwo, overlayThree, overlayFour;

	TableAssets resources;
	float[] bounds = new float[4];

	/**
	 * One sprite per resources.winnerFrames entry, so winnerFrames needs at least 20 entries.
	 */
	public Sprite[] rings = new Sprite[20];
	Random random = new Random();

	Activity activity;
	// The textures the last loads made for the avatar (0) and the gift image (1), disposed when a load replaces them.
	Texture[] loaded = new Texture[2];
	/**
	 * The names the table screens use for the sprites and fonts above: the same objects, set at the
	 * end of the constructor.
	 */
	public Sprite namePlate, shadeOverlay, borderOverlay, pointBubble, betBubble, countBadge, emptySeat,
		bankerBadge, spinnerRing, highlightRing, messageBox, chipSprite0, chipSprite1,
			chipSprite2, chipSprite3;
	public Sprite[] spinnerFrames;
	public com.badlogic.gdx.graphics.g2d.BitmapFont nameFont, messageFont, pointFont, bankerFont, countFont;
	// BattleScreen's names for the same objects, set after the names above.
	public Sprite statusIconOne, statusIconTwo, statusIconThree, labelBubble, betPanel, bonusPanel, messageBubble,
			checkMark, actionPanel, spinner;
	public Sprite[] avatarRings;
	public BitmapFont labelFont, coinsFont, actionFont, bonusFont;

	public GiftPanel2(Activity activity, TableAssets resources) {

		this.activity = activity;

		this.resources = resources;

		// Most later sprites are placed from panelFrame, titleFrame or avatar, so those must be
		// set up before the sprites that read them.
		panelFrame = new Sprite(this.resources.box4);
		// 261 by 112 reference units enlarged by 1.2, e.g. 313.2 wide in reference units; with
		// scaleY = 1920 that is 469.8 pixels.
		panelFrame.setSize(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		// config.scaleY serves here as the screen width, as in scaleWidth, so this centres the
		// plate horizontally and centres it vertically on the ring sprite, 20 reference units
		// higher.
		panelFrame.setPosition(config.scaleY / 2 - panelFrame.getWidth() / 2, resources.ring.getY()
				- panelFrame.getHeight() / 2 + scaleHeight(20));

		giftImage = new Sprite(this.resources.box5);
		// Puts the gift slot's centre on the plate's left edge, vertically centred on the plate;
		// resetFrame and onFlightFinished repeat this formula.
		giftImage.setPosition(panelFrame.getX() - giftImage.getWidth() / 2, panelFrame.getY()
				+ panelFrame.getHeight() / 2 - giftImage.getHeight() / 2);

		frameHighlight = new Sprite(this.resources.box0);
		frameHighlight.setSize(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		frameHighlight.setPosition(panelFrame.getX(), panelFrame.getY());

		frameShade = new Sprite(this.resources.box1);
		frameShade.setSize(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		frameShade.setPosition(panelFrame.getX(), panelFrame.getY());

		closeButton = new Sprite(this.resources.pointBack);
		closeButton.setSize(scaleWidth(48), scaleHeight(48));
		// Centres the button on the plate's top-right corner, then lowers it by 10 reference
		// units.
		closeButton.setPosition(panelFrame.getX() + panelFrame.getWidth() - closeButton.getWidth() / 2,
				panelFrame.getY() + panelFrame.getHeight() - closeButton.getHeight() / 2
						- scaleHeight(10));
		closeShade = new Sprite(this.resources.pointBack);

		// Uses closeButton's width, not its own, so both share one x and this one sits just below
		// the plate's bottom edge.
		closeShade
				.setPosition(panelFrame.getX() + panelFrame.getWidth() - closeButton.getWidth() / 2,
						panelFrame.getY() - scaleHeight(10));

		infoButton = new Sprite(this.resources.money);
		infoButton
				.setPosition(panelFrame.getX() + panelFrame.getWidth() / 2 - scaleWidth(33),
						panelFrame.getY() + panelFrame.getHeight() / 2 - scaleHeight(25));

		titleFrame = new Sprite(this.resources.box3);
		titleFrame.setPosition(panelFrame.getX(), panelFrame.getY());

		// --------------------------PROFILE PIC
		avatar = new Sprite(this.resources.profilePic);
		avatar.setSize(scaleWidth(107) * 1.2f, scaleHeight(105) * 1.2f);
		// computeLeftOffset and computeTopOffset place the picture 4 units right of and 5 units
		// below titleFrame's corner, and the extra 8 brings it 3 above.
		avatar.setPosition(computeLeftOffset(titleFrame, avatar),
				computeTopOffset(titleFrame, avatar) + scaleHeight(8));

		// BADGE
		iconBadge = new Sprite(TableAssets.bankerMark);
		iconBadge.setSize(scaleWidth(48), scaleHeight(44));
		iconBadge.setPosition(avatar.getX() + avatar.getWidth() - scaleWidth(5), avatar.getY()
				+ avatar.getHeight() - scaleHeight(18));

		// HALOS
		circleHalo = new Sprite(this.resources.circle);
		// Width is used for both sides, so the halo stays square, and the origin set below lets it
		// rotate in place around the avatar's centre.
		circleHalo.setSize(avatar.getWidth() * 1.5f, avatar.getWidth() * 1.5f);
		circleHalo.setPosition(avatar.getX() + avatar.getWidth() / 2 - circleHalo.getWidth()
				/ 2, avatar.getY() + avatar.getHeight() / 2 - circleHalo.getWidth() / 2);
		circleHalo.setOrigin(circleHalo.getWidth() / 2, circleHalo.getHeight() / 2);

		shadeHalo = new Sprite(this.resources.shadeCircle);
		shadeHalo.setSize(avatar.getWidth() * 2f, avatar.getWidth() * 2f);
		shadeHalo.setPosition(avatar.getX() + avatar.getWidth() / 2 - shadeHalo.getWidth()
				/ 2, avatar.getY() + avatar.getHeight() / 2 - shadeHalo.getHeight() / 2);

		shadeHalo.setOrigin(shadeHalo.getWidth() / 2, shadeHalo.getHeight() / 2);

		arrowButton = new Sprite(this.resources.rightBubble);
		arrowButton.setPosition(titleFrame.getX() - arrowButton.getWidth() - scaleWidth(20),
				titleFrame.getY() + titleFrame.getHeight() / 2 - scaleHeight(20));

		overlayOne = new Sprite(this.resources.chipback);
		overlayTwo = new Sprite(this.resources.chipback);
		overlayThree = new Sprite(this.resources.chipback);
		overlayFour = new Sprite(this.resources.chipback);

		for (int i = 0; i < rings.length; i++) {
			rings[i] = new Sprite(this.resources.winnerFrames[i]);

			// Three times the avatar width, centred on the avatar, with a centre origin so each
			// frame spins in place.
			rings[i].setSize(avatar.getWidth() * 3, avatar.getWidth() * 3);
			rings[i].setPosition(
					avatar.getX() + avatar.getWidth() / 2 - rings[i].getWidth() / 2,
					avatar.getY() + avatar.getHeight() / 2 - rings[i].getHeight() / 2);
			rings[i].setOrigin(rings[i].getWidth() / 2, rings[i].getHeight() / 2);
		}

		// Fonts must be set before the font aliases below copy them; the alias fields hold these
		// exact objects and are not updated when a load later replaces avatar or giftImage.
		initFonts();
		namePlate = panelFrame;
		shadeOverlay = frameHighlight;
		borderOverlay = frameShade;
		pointBubble = closeButton;
		betBubble = closeShade;
		countBadge = infoButton;
		emptySeat = titleFrame;
		bankerBadge = iconBadge;
		spinnerRing = circleHalo;
		highlightRing = shadeHalo;
		messageBox = arrowButton;
		chipSprite0 = overlayOne;
		chipSprite1 = overlayTwo;
		chipSprite2 = overlayThree;
		chipSprite3 = overlayFour;
		spinnerFrames = rings;
		nameFont = font30;
		messageFont = font55;
		pointFont = font35E;
		bankerFont = font35C;
		countFont = font28;
		statusIconOne = namePlate;
		statusIconTwo = shadeOverlay;
		statusIconThree = borderOverlay;
		labelBubble = messageBox;
		betPanel = betBubble;
		bonusPanel = countBadge;
		messageBubble = bankerBadge;
		checkMark = highlightRing;
		actionPanel = pointBubble;
		spinner = spinnerRing;
		avatarRings = spinnerFrames;
		labelFont = messageFont;
		coinsFont = countFont;
		actionFont = pointFont;
		bonusFont = countFont;

	}

	/**
	 * Reads only the container: the result is its y less 5 scaled units, whatever body is.
	 */
	public float computeTopOffset(final Sprite container,
			final Sprite body) {
		return container.getY() - scaleHeight(5);
	}

	public float computeLeftOffset(final Sprite container,
			final Sprite body) {

		return container.getX() + scaleWidth(4);

	}

	/**
	 * The fonts are the shared TableAssets objects, so each setColor here changes their colour
	 * everywhere they are drawn. Only font40's texture gets linear filtering.
	 */
	public void initFonts() {
		font40 = resources.font40;
		font40.setColor(Color.YELLOW);

		font40.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		font30 = resources.font30;
		font30.setColor(Color.WHITE);

		font35A = resources.font35A;
		font35A.setColor(Color.YELLOW);

		font35B = resources.font35B;
		font35B.setColor(Color.YELLOW);

		font35D = resources.font35D;
		font35D.setColor(Color.YELLOW);

		font55 = resources.font55;
		font55.setColor(Color.YELLOW);

		font35E = resources.font35E;
		font35E.setColor(Color.YELLOW);

		font28 = resources.font28;
		font28.setColor(Color.YELLOW);

		font35C = resources.font35C;
		font35C.setColor(Color.YELLOW);

	}
	
	/**
	 * Replaces any loaded gift picture with a fresh box5 sprite at its natural size; the old
	 * texture stays in loaded[1] until the next type 1 load disposes it.
	 */
	public void resetFrame() {
		
		giftImage = new Sprite(this.resources.box5);
		giftImage.setPosition(panelFrame.getX() - giftImage.getWidth() / 2, panelFrame.getY()
				+ panelFrame.getHeight() / 2 - giftImage.getHeight() / 2);
	}

	/**
	 * getJSONObject and getString throw when the gift object or its image key is absent, which
	 * ends the call before anything is posted; a missing GiftId yields an empty string and takes
	 * the placeholder branch.
	 */
	private void loadGift(JSONObject gift) throws Exception {

		final String image = gift.getJSONObject(JsonKeys.GIFT).getString(
				JsonKeys.IMAGE);

		final String giftId = gift.getJSONObject(JsonKeys.GIFT).optString(
				"GiftId");

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Full URLs are used as given; anything else is prefixed with
				// AppConfig.imageBaseUrl.
				if (image.contains("http")) {

					// The gift's image string goes to type 0, so it replaces avatar, not
					// giftImage.
					loadImage(image, 0);

				} else {

					loadImage(AppConfig.imageBaseUrl + image, 0);

				}

				if (giftId != null && giftId != "" && giftId.length() > 0) {

					// Every gift in every category with a matching id starts its own load, so
					// duplicate ids start several loads and the last one to finish decides the
					// picture.
					for (int u = 0; u < AppConfig.adLoader.getGiftCategories().size(); u++) {

						for (int t = 0; t < AppConfig.adLoader.getGiftCategories().get(u).getGifts()
								.size(); t++) {

							if (AppConfig.adLoader.getGiftCategories().get(u).getGifts().get(t).getGiftId()
									.equals(giftId)) {

								loadImage(AppConfig.imageBaseUrl
										+ AppConfig.adLoader.getGiftCategories().get(u).getGifts().get(t)
												.getImage(), 1);

							}

						}

					}

				} else {

					// Keeps the current slot's position and size but shows the plain box5 texture.
					Sprite newGift = new Sprite(resources.box5);

					newGift.setPosition(giftImage.getX(), giftImage.getY());
					newGift.setSize(giftImage.getWidth(), giftImage.getHeight());
					giftImage = new Sprite(newGift);

				}

			}
		});

	}

	/**
	 * Loads are asynchronous and may finish in any order; a failed or cancelled load leaves the
	 * current sprite unchanged.
	 */
	public void loadImage(final String link, final int type) {

		// Type 0 requests 90x90 and replaces avatar; type 1 requests 60x60 and replaces
		// giftImage; any other type loads but changes nothing.
		ImageSize targetSize = new ImageSize(90, 90);

		if (type == 1)
			targetSize = new ImageSize(60, 60);

		// Its own NonViewAware, without the uri, so that two loads of one picture at once don't cancel each other.
		ImageLoader.getInstance().displayImage(link, new NonViewAware(targetSize, ViewScaleType.CROP),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The bitmap is encoded to PNG bytes because Pixmap builds its image from
						// encoded file data.
						loadedImage.compress(Bitmap.CompressFormat.PNG, 70, baos);
						byte[] imageData = baos.toByteArray();

						final int byteCount = (int) getBitmapSize(loadedImage);

						// Skips bitmaps that report no pixel bytes, so no pixmap or texture is
						// made for them.
						if (byteCount != 0) {

							final Pixmap pixmap = new Pixmap(imageData, 0,
									imageData.length);

							final int width = pixmap.getWidth();
							final int height = pixmap.getHeight();

							// copy into a power-of-two sized pixmap before creating the texture
							final int potw = MathUtils.nextPowerOfTwo(pixmap.getWidth());
							final int poth = MathUtils.nextPowerOfTwo(pixmap.getHeight());

							// E.g. a 90 by 60 bitmap becomes a 128 by 64 pixmap with the picture
							// in its top-left corner.
							final Pixmap npixmap = new Pixmap(potw, poth, pixmap.getFormat());

							npixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
							pixmap.dispose();

							// libGDX textures must be created on the render thread, which owns the
							// GL context, so the upload is posted there.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {

									Texture tex = new Texture(npixmap);
									npixmap.dispose();
									// The region covers only the real picture, e.g. 0, 0, 90, 60
									// inside the 128 by 64 texture, so the padding is never drawn.
									final TextureRegion reg = new TextureRegion(tex, 0, 0, width, height);

									// The new sprite takes the current slot's position and size,
									// so a loaded picture fills exactly the space of the one it
									// replaces.
									Sprite img = new Sprite(reg);

									if (type == 0) {

										img.setPosition(avatar.getX(), avatar.getY());
										img.setSize(avatar.getWidth(), avatar.getHeight());
										avatar = new Sprite(img);

									} else if (type == 1) {

										img.setPosition(giftImage.getX(), giftImage.getY());
										img.setSize(giftImage.getWidth(), giftImage.getHeight());
										giftImage = new Sprite(img);

									}
									// The old texture is disposed only after its sprite has been
									// replaced, and both happen on the render thread, so the
									// disposed texture is never drawn.
									if (type == 0 || type == 1) {
										if (loaded[type] != null)
											loaded[type].dispose();
										loaded[type] = tex;
									}

								}
							});

						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

	}

	/**
	 * Only compared with zero by loadImage.
	 */
	@SuppressLint("NewApi")
	public static long getBitmapSize(Bitmap bitmap) {

		// getByteCount exists from API 12 on; the fallback gives the same figure, e.g. 90 rows of
		// 360 bytes is 32400.
		if (AndroidVersion.isSdkAtLeast13())
			return bitmap.getByteCount();

		// fallback where getByteCount is not available
		return bitmap.getRowBytes() * bitmap.getHeight();

	}

	public float scaleWidth(final float width) {
		// Scales against a 1280 wide reference using config.scaleY, e.g. with scaleY = 1920,
		// scaleWidth(100) = 150.
		return config.scaleY * width / 1280f;
	}

	public float scaleHeight(final float height) {
		// Scales against a 720 high reference using config.scaleX, e.g. with scaleX = 1080,
		// scaleHeight(20) = 30.
		return config.scaleX * height / 720f;
	}

	public void showGift() {

		try {
			DebugLog.log("111111111111111111111");

			// Seat 1 must exist, or getJSONObject throws and the catch below leaves the panel
			// unchanged; an empty seat object loads nothing.
			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(1)
					.length() > 0) {

				// The slot shows the box5 placeholder from this call until the gift image arrives.
				resetFrame();
				loadGift(AppConfig.adLoader.getInstance().getSeats()
						.getJSONObject(1));

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * scaleX goes to the width scale and scaleY to the height scale, which use config.scaleY and
	 * config.scaleX in turn.
	 */
	public float scaleX(float width) {
		return scaleWidth(width);
	}

	public float scaleY(float height) {
		return scaleHeight(height);
	}

	public float toScreenY(float height) {
		return scaleHeight(height);
	}

	// Puts the gift slot back on the plate after a gift flight moved it.
	public void onFlightFinished() {
		// Uses the same formula as resetFrame but keeps the current sprite and its size.
		giftImage.setPosition(panelFrame.getX() - giftImage.getWidth() / 2, panelFrame.getY()
				+ panelFrame.getHeight() / 2 - giftImage.getHeight() / 2);
	}

}
