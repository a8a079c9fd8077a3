package com.app.gift;

import app.model.Gift;
import app.model.GiftCategory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class HomeLayout {

	public com.badlogic.gdx.graphics.g2d.b_2 badge6;
	public com.badlogic.gdx.graphics.g2d.b_2 badge7;
	public com.badlogic.gdx.graphics.g2d.b_2 badge8;
	public com.badlogic.gdx.graphics.g2d.b_2 badge9;

	public com.badlogic.gdx.graphics.g2d.b_2 badge1;
	public com.badlogic.gdx.graphics.g2d.b_2 badge2;
	public com.badlogic.gdx.graphics.g2d.b_2 badge3;
	public com.badlogic.gdx.graphics.g2d.b_2 badge4;
	public com.badlogic.gdx.graphics.g2d.b_2 badge5;

	// global app settings
	AppConfig config = AppConfig.getInstance();

	public Sprite frameMain;
	public Sprite frameGift;

	public Sprite frameLeft;
	public Sprite frameRight;
	public Sprite frameSideTop;
	public Sprite frameSideBottom;
	public Sprite frameTitle;
	public Sprite frameCenter;

	public Sprite avatar;
	public Sprite buttonA;
	public Sprite buttonCircle;
	public Sprite buttonRing;

	public Sprite frameLabel;
	public Sprite[] iconFrames = new Sprite[11];
	public Sprite[] bubbleFrames = new Sprite[20];

	float[] margins = new float[4];

	public Sprite[] tabFrames = new Sprite[5];
	public float[] tabWidths = new float[5];

	Activity activity;
	TableAssets resources;

	/**
	 * Later sprites are computed from frameMain, frameCenter and avatar, so those must be built
	 * first.
	 */
	public HomeLayout(Activity context, TableAssets resources) {

		this.activity = context;
		this.resources = resources;

		this.frameMain = new Sprite(this.resources.box4);
		this.frameMain.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		this.frameMain.b((this.resources.ring.c() - this.frameMain.e() / 2) + scaleX(20f),
				(this.resources.ring.d() + this.resources.ring.f() / 2 - this.frameMain.f() / 2));

		this.frameGift = new Sprite(this.resources.box5);

		this.frameGift.b(this.frameMain.c() - this.frameGift.e() / 2,
				this.frameMain.d() + this.frameMain.f() / 2 - this.frameGift.f() / 2);

		this.frameLeft = new Sprite(this.resources.box0);
		this.frameLeft.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		this.frameLeft.b(this.frameMain.c(), this.frameMain.c());

		this.frameRight = new Sprite(this.resources.box1);
		this.frameRight.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		this.frameRight.b(this.frameMain.c(), this.frameMain.d());

		this.frameSideTop = new Sprite(this.resources.pointBack);
		this.frameSideTop.b(this.frameMain.c() + this.frameMain.e() - this.frameSideTop.e() / 2,
				this.frameMain.d() + this.frameMain.f() - this.frameSideTop.f() / 2 - scaleY(5f));
		this.frameSideBottom = new Sprite(this.resources.pointBack);
		this.frameSideBottom.b(this.frameMain.c() + this.frameMain.e() - this.frameSideTop.e() / 2,
				this.frameMain.d() - scaleY(10f));

		this.frameTitle = new Sprite(this.resources.money);
		this.frameTitle.b(this.frameMain.c() + this.frameMain.e() / 2 - scaleX(33f),
				this.frameMain.d() + this.frameMain.f() / 2 - scaleY(25f));

		this.frameCenter = new Sprite(this.resources.box3);
		this.frameCenter.b(this.frameMain.c(), this.frameMain.d());

		this.avatar = new Sprite(this.resources.profilePic);
		this.avatar.a(scaleX(107) * 1.2f, scaleY(105) * 1.2f);

		this.avatar.b(offsetX(this.frameCenter, this.avatar), offsetY(this.frameCenter, this.avatar) + scaleY(8));

		this.buttonA = new Sprite(TableAssets.bankerMark);
		this.buttonA.a(scaleX(48), scaleY(44));
		this.buttonA.b(((this.avatar.c() + this.avatar.e())) - scaleX(5),
				(this.avatar.d() + this.avatar.f()) - scaleY(18));

		this.buttonCircle = new Sprite(this.resources.circle);
		this.buttonCircle.a(this.avatar.e() * 1.5F, this.avatar.e() * 1.5F);
		this.buttonCircle.b(this.avatar.c() + this.avatar.e() / 2 - this.buttonCircle.e() / 2,
				this.avatar.d() + this.avatar.f() / 2 - this.buttonCircle.e() / 2);
		this.buttonCircle.d(this.buttonCircle.e() / 2, this.buttonCircle.f() / 2);

		this.buttonRing = new Sprite(this.resources.shadeCircle);
		this.buttonRing.a(this.avatar.e() * 2F, this.avatar.e() * 2F);
		this.buttonRing.b(this.avatar.c() + this.avatar.e() / 2 - this.buttonRing.e() / 2,
				this.avatar.d() + this.avatar.f() / 2 - this.buttonRing.f() / 2);
		this.buttonRing.d(this.buttonRing.e() / 2, this.buttonRing.f() / 2);

		this.frameLabel = new Sprite(this.resources.leftBubble);
		this.frameLabel.b(this.frameCenter.c() + this.frameLabel.e() / 2,
				this.frameCenter.d() + this.frameCenter.f() + scaleY(10));

		// frames centered on the avatar, three times its width
		for (int i = 0; i < this.bubbleFrames.length; i++) {
			this.bubbleFrames[i] = new Sprite(this.resources.winnerFrames[i]);
			this.bubbleFrames[i].a(this.avatar.e() * 3F, this.avatar.e() * 3F);
			this.bubbleFrames[i].b(this.avatar.c() + this.avatar.e() / 2 - this.bubbleFrames[i].e() / 2,
					this.avatar.d() + this.avatar.f() / 2 - this.bubbleFrames[i].f() / 2);
			this.bubbleFrames[i].d(this.bubbleFrames[i].e() / 2, this.bubbleFrames[i].f() / 2);
		}
		tintBadges();
	}

	/**
	 * Y position of the avatar, slightly below the given container.
	 */
	public float offsetY(Sprite cnt, Sprite tmp) {
		return (cnt.d() - scaleY(5f));
	}

	/**
	 * X position of the avatar, slightly right of the given container.
	 */
	public float offsetX(Sprite cnt, Sprite tmp) {
		return (cnt.c() + scaleX(4f));
	}

	public void tintBadges() {
		// Each badge is the same object as its resources font, so a() here acts on the shared
		// font.
		this.badge1 = this.resources.font40;
		this.badge1.a(com.badlogic.gdx.graphics.b_2.s);
		this.badge2 = this.resources.font30;
		this.badge2.a(com.badlogic.gdx.graphics.b_2.c);
		this.badge3 = this.resources.font35A;
		this.badge3.a(com.badlogic.gdx.graphics.b_2.s);
		this.badge4 = this.resources.font35B;
		this.badge4.a(com.badlogic.gdx.graphics.b_2.s);
		this.badge8 = this.resources.font35E;
		this.badge8.a(com.badlogic.gdx.graphics.b_2.s);
		this.badge9 = this.resources.font55;
		this.badge9.a(com.badlogic.gdx.graphics.b_2.s);
		this.badge5 = this.resources.font28;
		this.badge5.a(com.badlogic.gdx.graphics.b_2.s);

		this.badge6 = this.resources.font35C;
		this.badge6.a(com.badlogic.gdx.graphics.b_2.s);

		this.badge7 = this.resources.font35D;
		this.badge7.a(com.badlogic.gdx.graphics.b_2.s);
	}

	/**
	 * align the gift frame to the main frame
	 */
	public void alignGiftFrame() {
		this.frameGift.b(this.frameMain.c() - this.frameGift.e() / 2,
				this.frameMain.d() + this.frameMain.f() / 2 - this.frameGift.f() / 2);
	}

	/**
	 * load gift images
	 * 
	 * @param json the gift json data
	 * @throws Exception if the json lacks the expected keys
	 */
	private void loadGift(JSONObject json) throws Exception {
		final String imageUrl = json.getJSONObject(JsonKeys.K).getString(JsonKeys.aM);
		// optString returns an empty string for a missing key, so a missing GiftId takes the reset
		// branch.
		final String giftId = json.getJSONObject(JsonKeys.K).optString("GiftId");

		// Both loads are started on the Android UI thread; the sprites are replaced later on the
		// libGDX thread.
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// gift image
				if (imageUrl.contains("http")) {
					loadImage(imageUrl, 0);
				} else {
					loadImage(AppConfig.countryCode + imageUrl, 0);
				}

				// load gift icon
				if (giftId != null && giftId != "" && giftId.length() > 0) {
					for (int i = 0; i < AppConfig.adLoader.b().size(); i++) {
						for (int j = 0; j < ((GiftCategory) AppConfig.adLoader.b().get(i)).c().size(); j++) {
							Gift gift = (Gift) ((GiftCategory) AppConfig.adLoader.b().get(i)).c().get(j);

							// Every matching entry across all categories starts its own load, so
							// duplicates load more than once.
							if (gift.c().equals(giftId)) {
								loadImage(AppConfig.countryCode + gift.d(), 1);
							}
						}
					}
				} else {
					// reset the gift frame to the default texture
					Sprite frame = new Sprite(resources.box5);
					frame.b(frameGift.c(), frameGift.d());
					frame.a(frameGift.e(), frameGift.f());
					frameGift = new Sprite(frame);
				}
			}
		});
	}

	/**
	 * load image using {@link com.d.a.b.d_2}
	 * 
	 * @param imageUrl  the bitmap image url
	 * @param imageType 0 replaces the avatar sprite, 1 replaces the gift frame
	 */
	public void loadImage(String imageUrl, final int imageType) {
		// Type 0 requests 90 x 88, type 1 requests 60 x 60. Any other type still loads but
		// replaces no sprite.
		com.d.a.b.a.e_2 size = new com.d.a.b.a.e_2(90, 88);
		if (imageType == 1) {
			size = new com.d.a.b.a.e_2(60, 60);
		}
		com.d.a.b.d_2 imageLoader = com.d.a.b.d_2.a();
		imageLoader.a(imageUrl, size, new com.d.a.b.f.a_2() {

			@Override
			public void b(String arg0, View arg1) {

			}

			@Override
			public void a(String arg0, View arg1) {

			}

			@Override
			public void a(String arg0, View arg1, com.d.a.b.a.b_2 arg2) {

			}

			@Override
			public void a(final String arg0, View arg1, Bitmap bitmap) {
				final ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality value 70.
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
				byte[] bitmapData = stream.toByteArray();
				final int sizeInBytes = (int) byteSize(bitmap);

				// Decode and copy into a power-of-two sized pixmap
				if (sizeInBytes != 0) {
					final Pixmap source = new Pixmap(bitmapData, 0, sizeInBytes);
					final int srcW = source.b();
					final int srcH = source.d();
					final int pow2W = com.badlogic.gdx.math.b_2.b(source.b());
					final int pow2H = com.badlogic.gdx.math.b_2.b(source.d());

					final Pixmap padded = new Pixmap(pow2W, pow2H, source.i());
					padded.drawPixmap(source, 0, 0, 0, 0, source.b(), source.d());

					source.c();
					// A Texture needs the libGDX GL context, so it is built on the render thread.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							TextureRegion region;
							Texture data = new Texture(padded);
							// The region covers only the srcW x srcH source pixels, not the
							// padding of the larger pixmap.
							region = new TextureRegion(data, 0, 0, srcW, srcH);
							Sprite frame = new Sprite(region);
							if (imageType == 0) { // gift art
								frame.b(avatar.c(), avatar.d());
								frame.a(avatar.e(), avatar.f());
								// The field is replaced rather than changed, so holders of the old
								// avatar keep the old image.
								avatar = new Sprite(frame);

							} else if (imageType == 1) {// gift icon
								frame.b(frameGift.c(), frameGift.d());
								frame.a(frameGift.e(), frameGift.f());
								frameGift = new Sprite(frame);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * byte size of the bitmap: byteCount where supported, else rowBytes * height
	 */
	@SuppressLint("NewApi")
	public static long byteSize(Bitmap data) {

		if (AndroidVersion.isSdkAtLeast13()) {
			return data.getByteCount();
		}

		return data.getRowBytes() * data.getHeight();
	}

	/**
	 * Scale floats in x direction
	 */
	public float scaleX(float num) {
		// Example: with config.scaleY = 1920, scaleX(640) = 640 * 1920 / 1280 = 960.
		return num * this.config.scaleY / 1280;
	}

	/**
	 * Scale floats in y direction
	 */
	public float scaleY(float num) {
		// Example: with config.scaleX = 1080, scaleY(360) = 360 * 1080 / 720 = 540.
		return num * this.config.scaleX / 720;
	}

	/**
	 * load gift json; errors are printed and ignored
	 */
	public void refreshGift() {
		try {
			// getJSONObject(2) throws when index 2 is missing or not an object; the catch below
			// absorbs it. An empty object loads nothing.
			if (AppConfig.adLoader.c().k().getJSONObject(2).length() > 0) {
				// Must run before loadGift, because the replacement sprite copies frameGift's
				// values when the image arrives.
				alignGiftFrame();
				loadGift(AppConfig.adLoader.c().k().getJSONObject(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
