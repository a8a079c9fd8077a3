package com.app.gift;

import app.model.Gift;
import app.model.GiftCategory;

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
import com.images.loader.core.ImageFetcher;
import com.images.loader.core.listener.ImageLoadCallback;
import com.images.loader.core.model.LoadFailure;
import com.images.loader.core.model.TargetSize;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.DebugLog;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftPanel2 {

	AppConfig config = AppConfig.getInstance();
	public Sprite panelFrame, giftImage,
			frameHighlight, frameShade, closeButton, closeShade, infoButton,
			titleFrame;

	public BitmapFont frameSprite, tintSprite, borderSprite,
			shadowSprite, slotSprite, badgeSprite, ribbonSprite, glowSprite,
			starSprite;
	public Sprite giftIcon, iconBadge, iconHaloLarge, iconHaloSmall;

	public Sprite arrowButton;

	public int slotCount = 11;
	public int pageIndex = 0;

	public int tick = 0;

	/**
	 * Field initializers run in declaration order, so config must stay declared above margin or
	 * scaleWidth reads a null config.
	 */
	public float margin = scaleWidth(100);

	/**
	 * flags is sized from slotCount once, when the object is built; changing slotCount later does
	 * not resize it.
	 */
	public boolean[] flags = new boolean[slotCount];

	public Sprite overlayOne, overlayTwo, overlayThree, overlayFour;

	TableAssets resources;
	float[] bounds = new float[4];

	public Sprite[] rings = new Sprite[20];
	Random random = new Random();

	Activity activity;

	public GiftPanel2(Activity activity, TableAssets resources) {

		this.activity = activity;

		this.resources = resources;

		// Most later sprites are placed from panelFrame, titleFrame or giftIcon, so those must be
		// set up before the sprites that read them.
		panelFrame = new Sprite(this.resources.box4);
		panelFrame.a(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		panelFrame.b(config.scaleY / 2 - panelFrame.e() / 2, resources.ring.d()
				- panelFrame.f() / 2 + scaleHeight(20));

		giftImage = new Sprite(this.resources.box5);
		giftImage.b(panelFrame.c() - giftImage.e() / 2, panelFrame.d()
				+ panelFrame.f() / 2 - giftImage.f() / 2);

		frameHighlight = new Sprite(this.resources.box0);
		frameHighlight.a(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		frameHighlight.b(panelFrame.c(), panelFrame.d());

		frameShade = new Sprite(this.resources.box1);
		frameShade.a(scaleWidth(261) * 1.2f, scaleHeight(112) * 1.2f);
		frameShade.b(panelFrame.c(), panelFrame.d());

		closeButton = new Sprite(this.resources.pointBack);
		closeButton.a(scaleWidth(48), scaleHeight(48));
		closeButton.b(panelFrame.c() + panelFrame.e() - closeButton.e() / 2,
				panelFrame.d() + panelFrame.f() - closeButton.f() / 2
						- scaleHeight(10));
		// closeShade is placed using closeButton's size, so closeButton must be sized first.
		closeShade = new Sprite(this.resources.pointBack);

		closeShade
				.b(panelFrame.c() + panelFrame.e() - closeButton.e() / 2,
						panelFrame.d() - scaleHeight(10));

		infoButton = new Sprite(this.resources.money);
		infoButton
				.b(panelFrame.c() + panelFrame.e() / 2 - scaleWidth(33),
						panelFrame.d() + panelFrame.f() / 2 - scaleHeight(25));

		titleFrame = new Sprite(this.resources.box3);
		titleFrame.b(panelFrame.c(), panelFrame.d());

		// --------------------------PROFILE PIC
		giftIcon = new Sprite(this.resources.profilePic);
		giftIcon.a(scaleWidth(107) * 1.2f, scaleHeight(105) * 1.2f);
		giftIcon.b(computeLeftOffset(titleFrame, giftIcon),
				computeTopOffset(titleFrame, giftIcon) + scaleHeight(8));

		// BADGE
		iconBadge = new Sprite(TableAssets.bankerMark);
		iconBadge.a(scaleWidth(48), scaleHeight(44));
		iconBadge.b(giftIcon.c() + giftIcon.e() - scaleWidth(5), giftIcon.d()
				+ giftIcon.f() - scaleHeight(18));

		// HALOS
		iconHaloLarge = new Sprite(this.resources.circle);
		iconHaloLarge.a(giftIcon.e() * 1.5f, giftIcon.e() * 1.5f);
		iconHaloLarge.b(giftIcon.c() + giftIcon.e() / 2 - iconHaloLarge.e()
				/ 2, giftIcon.d() + giftIcon.f() / 2 - iconHaloLarge.e() / 2);
		iconHaloLarge.d(iconHaloLarge.e() / 2, iconHaloLarge.f() / 2);

		iconHaloSmall = new Sprite(this.resources.shadeCircle);
		iconHaloSmall.a(giftIcon.e() * 2f, giftIcon.e() * 2f);
		iconHaloSmall.b(giftIcon.c() + giftIcon.e() / 2 - iconHaloSmall.e()
				/ 2, giftIcon.d() + giftIcon.f() / 2 - iconHaloSmall.f() / 2);

		iconHaloSmall.d(iconHaloSmall.e() / 2, iconHaloSmall.f() / 2);

		arrowButton = new Sprite(this.resources.rightBubble);
		arrowButton.b(titleFrame.c() - arrowButton.e() - scaleWidth(20),
				titleFrame.d() + titleFrame.f() / 2 - scaleHeight(20));

		overlayOne = new Sprite(this.resources.chipback);
		overlayTwo = new Sprite(this.resources.chipback);
		overlayThree = new Sprite(this.resources.chipback);
		overlayFour = new Sprite(this.resources.chipback);

		// winnerFrames must hold at least 20 entries, or this loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < rings.length; i++) {
			rings[i] = new Sprite(this.resources.winnerFrames[i]);

			rings[i].a(giftIcon.e() * 3, giftIcon.e() * 3);
			rings[i].b(
					giftIcon.c() + giftIcon.e() / 2 - rings[i].e() / 2,
					giftIcon.d() + giftIcon.f() / 2 - rings[i].f() / 2);
			rings[i].d(rings[i].e() / 2, rings[i].f() / 2);
		}

		initTextures();

	}

	public float computeTopOffset(final Sprite container,
			final Sprite body) {
		return container.d() - scaleHeight(5);
	}

	public float computeLeftOffset(final Sprite container,
			final Sprite body) {

		return container.c() + scaleWidth(4);

	}

	public void initTextures() {
		// These fields share the font objects held by resources, so the colours set here also
		// apply to every other user of the same fonts.
		frameSprite = resources.font40;
		frameSprite.a(Color.s);

		frameSprite.e().k()
				.a(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		tintSprite = resources.font30;
		tintSprite.a(Color.c);

		borderSprite = resources.font35A;
		borderSprite.a(Color.s);

		shadowSprite = resources.font35B;
		shadowSprite.a(Color.s);

		ribbonSprite = resources.font35D;
		ribbonSprite.a(Color.s);

		starSprite = resources.font55;
		starSprite.a(Color.s);

		glowSprite = resources.font35E;
		glowSprite.a(Color.s);

		slotSprite = resources.font28;
		slotSprite.a(Color.s);

		badgeSprite = resources.font35C;
		badgeSprite.a(Color.s);

	}
	
	public void resetFrame() {
		
		giftImage = new Sprite(this.resources.box5);
		giftImage.b(panelFrame.c() - giftImage.e() / 2, panelFrame.d()
				+ panelFrame.f() / 2 - giftImage.f() / 2);
	}

	private void loadGift(JSONObject gift) throws Exception {

		// Both values are read before posting, so a missing gift or image key throws here and
		// reaches the catch in showGift.
		final String image = gift.getJSONObject(JsonKeys.GIFT).getString(
				JsonKeys.IMAGE);

		final String giftId = gift.getJSONObject(JsonKeys.GIFT).optString(
				"GiftId");

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Full URLs are used as given; anything else is prefixed with
				// AppConfig.countryCode.
				if (image.contains("http")) {

					loadImage(image, 0);

				} else {

					loadImage(AppConfig.countryCode + image, 0);

				}

				// optString returns an empty string when GiftId is absent, so this branch runs
				// only for a non-empty ID.
				if (giftId != null && giftId != "" && giftId.length() > 0) {

					for (int u = 0; u < AppConfig.adLoader.getGiftCategories().size(); u++) {

						for (int t = 0; t < ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(u)).getGifts()
								.size(); t++) {

							// Every gift with a matching ID starts its own load, and whichever
							// load finishes last sets giftImage.
							if (((Gift) ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(u)).getGifts().get(t)).getGiftId()
									.equals(giftId)) {

								loadImage(AppConfig.countryCode
										+ ((Gift) ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(u)).getGifts().get(t))
												.getImage(), 1);

							}

						}

					}

				} else {

					// With no ID, giftImage becomes the box5 sprite, keeping the current position
					// and size.
					Sprite newGift = new Sprite(resources.box5);

					newGift.b(giftImage.c(), giftImage.d());
					newGift.a(giftImage.e(), giftImage.f());
					giftImage = new Sprite(newGift);

				}

			}
		});

	}

	public void loadImage(final String link, final int type) {

		// Type 0 requests 90x90 and replaces giftIcon; type 1 requests 60x60 and replaces
		// giftImage; any other type loads but changes nothing.
		TargetSize targetSize = new TargetSize(90, 90);

		if (type == 1)
			targetSize = new TargetSize(60, 60);

		ImageFetcher.getInstance().loadImage(link, targetSize,
				new ImageLoadCallback() {

					// A failed or cancelled load leaves the current sprite in place.
					@Override
					public void onStarted(String imageUri, View view) {

					}

					@Override
					public void onFailed(String imageUri, View view,
							LoadFailure failReason) {

					}

					@Override
					public void onComplete(String imageUri, View view,
							final Bitmap loadedImage) {

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						loadedImage.compress(Bitmap.CompressFormat.PNG, 70, baos);
						byte[] imageData = baos.toByteArray();

						long bitmapSize = getBitmapSize(loadedImage);

						final int t = (int) bitmapSize;

						// A zero byte count leaves the current sprite unchanged.
						if (t != 0) {

							final Pixmap pixmap = new Pixmap(imageData, 0,
									t);

							final int width = pixmap.b();
							final int height = pixmap.d();

							// copy into a power-of-two sized pixmap before creating the texture
							final int potw = MathUtils.b(pixmap.b());
							final int poth = MathUtils.b(pixmap.d());

							final Pixmap npixmap = new Pixmap(potw, poth, pixmap.i());

							npixmap.a(pixmap, 0, 0, 0, 0, pixmap.b(), pixmap.d());
							pixmap.c();

							Gdx.a.a(new Runnable() {

								@Override
								public void run() {

									Texture tex = new Texture(npixmap);
									// The region is cut to the original width and height, so
									// padding in the larger pixmap is not drawn.
									final TextureRegion reg = new TextureRegion(tex, 0, 0, width, height);

									Sprite img = new Sprite(reg);

									if (type == 0) {

										img.b(giftIcon.c(), giftIcon.d());
										img.a(giftIcon.e(), giftIcon.f());
										giftIcon = new Sprite(img);

									} else if (type == 1) {

										img.b(giftImage.c(), giftImage.d());
										img.a(giftImage.e(), giftImage.f());
										giftImage = new Sprite(img);

									}

								}
							});

						}

					}

					@Override
					public void onCancelled(String imageUri, View view) {

					}

				});

	}

	@SuppressLint("NewApi")
	public static long getBitmapSize(Bitmap bitmap) {

		if (AndroidVersion.isSdkAtLeast13())
			return bitmap.getByteCount();

		// fallback where getByteCount is not available
		return bitmap.getRowBytes() * bitmap.getHeight();

	}

	public float scaleWidth(final float width) {
		// Widths are given in a 1280-unit design space and scaled by config.scaleY; with scaleY
		// 1920, scaleWidth(100) gives 150.
		return config.scaleY * width / 1280f;
	}

	public float scaleHeight(final float height) {
		// Heights are given in a 720-unit design space and scaled by config.scaleX; with scaleX
		// 1080, scaleHeight(20) gives 30.
		return config.scaleX * height / 720f;
	}

	public void showGift() {

		try {
			DebugLog.log("111111111111111111111");

			// getJSONObject(1) throws when the gift data has fewer than two entries; the exception
			// is caught below.
			if (AppConfig.adLoader.getState().getGiftData().getJSONObject(1)
					.length() > 0) {

				// The placeholder is restored first, so a previous gift's image does not remain if
				// the new load fails.
				resetFrame();
				loadGift(AppConfig.adLoader.getState().getGiftData()
						.getJSONObject(1));

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
