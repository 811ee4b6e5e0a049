// Stand-in for the Matisse image picker (not served here): where a camera shot would be stored.
// The small picker has no camera, so nothing reads it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
