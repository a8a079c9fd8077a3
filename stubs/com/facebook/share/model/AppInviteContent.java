package com.facebook.share.model;

/** A plain stand-in for the Facebook SDK's AppInviteContent: the app link and preview image of an invite. */
public final class AppInviteContent {

	private final String applinkUrl;
	private final String previewImageUrl;

	private AppInviteContent(Builder builder) {
		applinkUrl = builder.applinkUrl;
		previewImageUrl = builder.previewImageUrl;
	}

	public static class Builder {
		String applinkUrl;
		String previewImageUrl;

		public Builder setApplinkUrl(String applinkUrl) {
			this.applinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			this.previewImageUrl = previewImageUrl;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
