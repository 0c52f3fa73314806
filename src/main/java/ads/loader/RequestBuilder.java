/*
 * A builder that registers under a fixed type string with BuilderBase and turns its accumulated
 * fields into a Request.
 */
package ads.loader;

import app.ads.suspend.BannerAdSize2;
import app.ads.suspend.BuilderBase;

public final class RequestBuilder extends BuilderBase {
    public RequestBuilder() {
        super("requester_type_2");
    }

    // 返回当前构建器实例
    @Override
    public final BannerAdSize2 self() {
        return this;
    }

    // 用已设置的属性生成请求
    public final Request build() {
        // Passes 0 for the trailing int, which Request ignores.
        return new Request(this.tag, this.adUnitId, this.keys, this.name, this.params, this.extras, this.flags, this.options, this.attributes, this.source, this.target, 0);
    }
}
