package com.badlogic.gdx.backends.android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Part of the stand-in for libGDX's Android backend: Gdx.files, reading internal files from the
 * app's Android assets. Only internal files are served.
 */
class AndroidFiles implements Files {

	final AssetManager assets;

	AndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public FileHandle getFileHandle(String path, FileType type) {
		if (type != FileType.Internal) {
			throw new GdxRuntimeException("Only internal files are served: " + path);
		}
		return new AssetFileHandle(path);
	}

	@Override
	public FileHandle classpath(String path) {
		return getFileHandle(path, FileType.Classpath);
	}

	@Override
	public FileHandle internal(String path) {
		return getFileHandle(path, FileType.Internal);
	}

	@Override
	public FileHandle external(String path) {
		return getFileHandle(path, FileType.External);
	}

	@Override
	public FileHandle absolute(String path) {
		return getFileHandle(path, FileType.Absolute);
	}

	@Override
	public FileHandle local(String path) {
		return getFileHandle(path, FileType.Local);
	}

	@Override
	public String getExternalStoragePath() {
		return null;
	}

	@Override
	public boolean isExternalStorageAvailable() {
		return false;
	}

	@Override
	public String getLocalStoragePath() {
		return null;
	}

	@Override
	public boolean isLocalStorageAvailable() {
		return false;
	}

	/** A file among the Android assets. */
	class AssetFileHandle extends FileHandle {

		AssetFileHandle(String path) {
			super(new File(path), FileType.Internal);
		}

		@Override
		public InputStream read() {
			try {
				return assets.open(path());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file: " + path(), e);
			}
		}

		@Override
		public ByteBuffer map() {
			throw new GdxRuntimeException("Assets are not mapped: " + path());
		}

		@Override
		public boolean exists() {
			try {
				assets.open(path()).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		public FileHandle child(String name) {
			return new AssetFileHandle(path().length() == 0 ? name : path() + "/" + name);
		}

		@Override
		public FileHandle sibling(String name) {
			return parent().child(name);
		}

		@Override
		public FileHandle parent() {
			File parent = file.getParentFile();
			return new AssetFileHandle(parent == null ? "" : parent.getPath());
		}
	}
}
