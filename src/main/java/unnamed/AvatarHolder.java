/*
 * Mutable holder for one Bitmap, built from outside only through the public constructor that takes
 * an ignored byte.
 */
package unnamed;

import android.graphics.Bitmap;

    public final class AvatarHolder {
        public Bitmap bitmap;

        private AvatarHolder() {
        }

        // 参数仅用于区分构造方法
        public AvatarHolder(byte ignored) {
            this();
        }
    }
