/*
 * A Glide RequestManager whose request builders are ImageRequestBuilder instances and whose
 * default options are ImageRequestOptions. as(Class) is the point where the custom builder is
 * created. Glide's asBitmap and asDrawable go through as(Class), so their casts hold, and load
 * builds on asDrawable.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide owner, Lifecycle scope, RequestManagerTreeNode node, Context context) {
        super(owner, scope, node, context);
    }

    @Override
    public RequestBuilder as(Class object) {
        // Every typed request this manager starts begins here, which is why the casts in the other
        // methods succeed.
        return new ImageRequestBuilder<>(this.glide, this, object, this.context);
    }

    @Override
    public RequestBuilder asBitmap() {
        // A Bitmap request with the superclass's bitmap decode options applied.
        return (ImageRequestBuilder)super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (ImageRequestBuilder)super.asDrawable();
    }

    @Override
    public RequestBuilder load(Object object) {
        RequestBuilder request = this.asDrawable();
        // The load call runs on the builder from asDrawable, and that same builder is returned.
        request.load(object);
        return (ImageRequestBuilder)request;
    }

    @Override
    public RequestBuilder load(String value) {
        RequestBuilder request = this.asDrawable();
        request.load(value);
        return (ImageRequestBuilder)request;
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // If the options are already the custom type, they pass through unchanged.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
            return;
        }
        // Plain options are copied into a fresh ImageRequestOptions. For example, a RequestOptions
        // carrying centerCrop becomes an ImageRequestOptions carrying centerCrop, so the stored
        // default always has the custom type.
        super.setRequestOptions(new ImageRequestOptions().B(options));
    }
}
