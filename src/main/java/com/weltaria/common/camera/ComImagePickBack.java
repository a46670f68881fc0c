/*
 * Callback that receives the path of the picked image.
 */
package com.weltaria.common.camera;

public interface ComImagePickBack {
	void onImagePickSuccess(String path);
}
