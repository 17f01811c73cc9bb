package unnamed;

import com.bumptech.glide.request.RequestOptions;

public class ComponentsCache extends RequestOptions {
}
