/*
 * Holds a link share's title, description, image and URL, set through its builder and fixed once
 * built.
 */
package com.facebook.share.model;

import android.net.Uri;

/** A plain stand-in for the Facebook SDK's ShareLinkContent: a link with its title, description and image. */
public final class ShareLinkContent {

	private final String contentTitle;
	private final String contentDescription;
	private final Uri imageUrl;
	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		contentTitle = builder.contentTitle;
		contentDescription = builder.contentDescription;
		imageUrl = builder.imageUrl;
		contentUrl = builder.contentUrl;
	}

	public static class Builder {
		String contentTitle;
		String contentDescription;
		Uri imageUrl;
		Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
