package com.app.gift;

import app.model.Gift;
import app.model.GiftCategory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftPanel {

    TableAssets layoutData;
    public Sprite panel, thumbnail, panelGlow, panelShadow, closeButton, closeButtonShadow, title, badge, ringOuter, ringInner, caption, giftImage, photo;
    AppConfig config = AppConfig.getInstance();
    public com.badlogic.gdx.graphics.g2d.b_2 tintTopLeft, tintTopRight, tintLeft, tintCenter, tintRight, tintBottomLeft, tintBottom, tintBottomRight, tintFooter;
    Activity activity;

    public GiftPanel(Activity a, TableAssets td) {
        activity = a;
        layoutData = td;
        panel = new Sprite(layoutData.box4);
        // panel, panelGlow and panelShadow get the same arguments so they stay aligned.
        panel.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        panel.b((td.ring.c() + td.ring.e()) - (panel.e() / 2) - scaleX(20), ((td.ring.d() + td.ring.f() / 2) - (panel.f() / 2)));
        thumbnail = new Sprite(layoutData.box5);
        thumbnail.a(scaleX(43), scaleY(61));
        thumbnail.b((panel.c() - (thumbnail.e() / 2)), ((panel.d() + (panel.f() / 2)) - (thumbnail.f() / 2)));
        panelGlow = new Sprite(layoutData.box0);
        panelGlow.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        panelGlow.b(panel.c(), panel.d());
        panelShadow = new Sprite(layoutData.box1);
        panelShadow.a(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        panelShadow.b(panel.c(), panel.d());
        closeButton = new Sprite(layoutData.pointBack);
        closeButton.b((panel.c() + panel.e()) - (closeButton.e() / 2), ((panel.d() + panel.f()) - (closeButton.f() / 2)) - scaleY(5));
        closeButtonShadow = new Sprite(layoutData.pointBack);
        closeButtonShadow.b((panel.c() + panel.e()) - (closeButton.e() / 2), (panel.d() - scaleY(10)));
        title = new Sprite(layoutData.money);
        title.b((panel.c() + (panel.e() / 2)) - scaleX(33), (panel.d() + (panel.f() / 2)) - scaleY(25));
        giftImage = new Sprite(layoutData.box3);
        giftImage.b(panel.c(), panel.d());
        photo = new Sprite(layoutData.profilePic);
        photo.a(scaleX(107) * 1.2f, scaleY(105) * 1.2f);
        photo.b(getOffsetX(giftImage, photo), getOffsetY(giftImage, photo) + scaleY(8));
        badge = new Sprite(layoutData.badgeIcon);
        badge.a(scaleX(48), scaleY(44));
        badge.b((photo.c() + photo.e()) - (scaleX(5)), (photo.d() + photo.f()) - (scaleY(18)));
        // ringOuter, ringInner and the sprites array take their values from photo, so photo must
        // be set up first.
        ringOuter = new Sprite(layoutData.circle);
        ringOuter.a(photo.e() * 1.5f, photo.e() * 1.5f);
        ringOuter.b(photo.c() + (photo.e() / 2) - (ringOuter.e() / 2), photo.d() + (photo.f() / 2) - (ringOuter.e() / 2));
        ringOuter.d((ringOuter.e() / 2), (ringOuter.f() / 2));
        ringInner = new Sprite(layoutData.shadeCircle);
        ringInner.a(photo.e() * 2f, photo.e() * 2f);
        ringInner.b(photo.c() + (photo.e() / 2) - (ringInner.e() / 2), photo.d() + (photo.f() / 2) - (ringInner.f() / 2));
        ringInner.d((ringInner.e() / 2), (ringInner.f() / 2));
        caption = new Sprite(layoutData.leftBubble);
        caption.b(giftImage.c() + (caption.e() / 2), (giftImage.d() + giftImage.f()) + scaleY(10));
        // sprites is a field initializer, so it is already allocated here even though it is
        // declared below. layoutData.winnerFrames must hold at least 20 entries.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new Sprite(layoutData.winnerFrames[i]);
            sprites[i].a(photo.e() * 3f, photo.e() * 3f);
            sprites[i].b(photo.c() + (photo.e() / 2) - (sprites[i].e() / 2), photo.d() + (photo.f() / 2) - (sprites[i].f() / 2));
            sprites[i].d((sprites[i].e() / 2), (sprites[i].f() / 2));
        }
        setTextureTints();
    }

    public float getOffsetY(Sprite a, Sprite b) {
        return a.d() - scaleY(5);
    }

    public float getOffsetX(Sprite a, Sprite b) {
        return a.c() + scaleX(4);
    }

    public void setTextureTints() {
        // These fields refer to the same objects held by layoutData, so each a() call changes the
        // shared TableAssets fonts as well.
        tintLeft = layoutData.font40;
        tintLeft.a(com.badlogic.gdx.graphics.b_2.s);
        tintCenter = layoutData.font30;
        tintCenter.a(com.badlogic.gdx.graphics.b_2.c);
        tintRight = layoutData.font35A;
        tintRight.a(com.badlogic.gdx.graphics.b_2.s);
        tintBottomLeft = layoutData.font35B;
        tintBottomLeft.a(com.badlogic.gdx.graphics.b_2.s);
        tintBottomRight = layoutData.font35E;
        tintBottomRight.a(com.badlogic.gdx.graphics.b_2.s);
        tintBottom = layoutData.font55;
        tintBottom.a(com.badlogic.gdx.graphics.b_2.s);
        tintFooter = layoutData.font28;
        tintFooter.a(com.badlogic.gdx.graphics.b_2.s);
        tintTopRight = layoutData.font35C;
        tintTopRight.a(com.badlogic.gdx.graphics.b_2.s);
        tintTopLeft = layoutData.font35D;
        tintTopLeft.a(com.badlogic.gdx.graphics.b_2.s);
    }

    float scaleFactors[] = new float[4];

    public Sprite sprites[] = new Sprite[20];
    Random random = new Random();

    public void resetThumbnailPosition() {
        thumbnail.b((panel.c() - (thumbnail.e() / 2)), ((panel.d() + (panel.f() / 2)) - (thumbnail.f() / 2)));
    }

    private void loadGiftFromJson(org.json.JSONObject object) throws Exception {
        // getJSONObject and getString throw if the key is missing. optString gives an empty string
        // instead.
        final String imageUrl = object.getJSONObject(JsonKeys.GIFT_DATA).getString(JsonKeys.IMAGE_URL);
        final String giftId = object.getJSONObject(JsonKeys.GIFT_DATA).optString("GiftId");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A URL without "http" is treated as relative and prefixed with
                // AppConfig.countryCode.
                if (imageUrl.contains("http")) {
                    loadImage(imageUrl, 0);
                } else {
                    loadImage(AppConfig.countryCode + imageUrl, 0);
                }
                if (giftId != null && giftId != "" && giftId.length() > 0) {
                    // Every gift whose id matches starts a load. With duplicate ids, the load that
                    // finishes last sets the thumbnail.
                    for (int i = 0; i < AppConfig.adLoader.getGiftCategories().size(); i++) {
                        for (int j = 0; j < ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(i)).getGifts().size(); j++) {
                            if (((Gift) ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(i)).getGifts().get(j)).getGiftId().equals(giftId)) {
                                loadImage(AppConfig.countryCode + ((Gift) ((GiftCategory) AppConfig.adLoader.getGiftCategories().get(i)).getGifts().get(j)).getImage(), 1);
                            }
                        }
                    }
                } else {
                    // With no gift id, the thumbnail is rebuilt from layoutData.box5 using the
                    // current thumbnail's values.
                    Sprite sprite = new Sprite(layoutData.box5);
                    sprite.b(thumbnail.c(), thumbnail.d());
                    sprite.a(thumbnail.e(), thumbnail.f());
                    thumbnail = new Sprite(sprite);
                }
            }
        });
    }

    public void loadImage(String url, final int kind) {
        com.d.a.b.a.e_2 targetSize = new com.d.a.b.a.e_2(90, 88);
        // kind 1 loads the thumbnail at 60 by 60. Any other kind asks for 90 by 88.
        if (kind == 1) {
            targetSize = new com.d.a.b.a.e_2(60, 60);
        }
        com.d.a.b.d_2.a().a(url, targetSize, new com.d.a.b.f.a_2() {

            @Override
            public void a(String imageUri, View view) {

            }

            @Override
            public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {

            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 70 has no effect.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 70, bos);
                byte[] bitmapdata = bos.toByteArray();
                int length = (int) GiftPanel.getBitmapSize(loadedImage);
                // A bitmap reporting zero bytes is skipped, and the current sprite stays as it is.
                if (length != 0) {
                    final Pixmap pixmap = new Pixmap(bitmapdata, 0, bitmapdata.length);
                    // The callback may run off the render thread, so the texture is built in
                    // postRunnable, because libGDX textures need the GL context.
                    final int width = pixmap.b();
                    final int height = pixmap.d();
                    // width and height keep the decoded size, so the region below shows only the
                    // image and not the padding of the larger power-of-two target. A 90×88 image
                    // in a 128×128 target shows only 90×88.
                    final int width2 = com.badlogic.gdx.math.b_2.b(pixmap.b()), height2 = com.badlogic.gdx.math.b_2.b(pixmap.d());

                    // Copy into a pixmap with power-of-two dimensions before creating the texture
                    final Pixmap target = new Pixmap(width2, height2, pixmap.i());

                    target.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.b(), pixmap.d());
                    pixmap.c();
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            Texture texture = new Texture(target);
                            TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
                            Sprite sprite = new Sprite(region);
                            // Any kind other than 0 or 1 builds a texture that no sprite keeps.
                            if (kind == 0) {
                                sprite.b(photo.c(), photo.d());
                                sprite.a(photo.e(), photo.f());
                                photo = new Sprite(sprite);
                            } else if (kind == 1) {
                                sprite.b(thumbnail.c(), thumbnail.d());
                                sprite.a(thumbnail.e(), thumbnail.f());
                                thumbnail = new Sprite(sprite);
                            }
                        }
                    });
                }
            }

            @Override
            public void b(String imageUri, View view) {

            }
        });
    }

    @SuppressLint("NewApi")
    public static long getBitmapSize(Bitmap bitmap) {
        if (AndroidVersion.isSdkAtLeast13()) {
            return bitmap.getByteCount();
        }
        // Fallback where getByteCount is not available
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public float scaleX(float w) {
        // With config.scaleY at 1920, scaleX(20) gives 30.
        return w * config.scaleY / 1280f;
    }

    public float scaleY(float h) {
        // With config.scaleX at 1080, scaleY(10) gives 15.
        return h * config.scaleX / 720f;
    }

    public void showGift() {
        try {
            // Only the first gift entry is shown, and an empty object is ignored.
            if (AppConfig.adLoader.getData().getGiftArray().getJSONObject(0).length() > 0) {
                // The position is reset first, so the replacement sprites copy the reset values.
                resetThumbnailPosition();
                loadGiftFromJson(AppConfig.adLoader.getData().getGiftArray().getJSONObject(0));
            }
        } catch (Exception e) {
            // JSON errors and a missing gift array are printed and swallowed, and the panel keeps
            // its current images.
            e.printStackTrace();
        }
    }
}
