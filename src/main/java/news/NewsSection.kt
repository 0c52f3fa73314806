package news

import config.ConfigImpl
import org.json.JSONObject
import talbevio.TalbeVioCreative

/** The promo news of a config ("pc"): its creatives "cs", and "lM" when the news button opens them too. */
fun JSONObject.newsSection(): JSONObject? = optJSONObject("pc")

/** Whether the loaded config has auto news to show. */
fun ConfigImpl.isNewsReady(): Boolean = current?.newsSection()?.newsItems().orEmpty().isNotEmpty()

/**
 * The section's valid creatives, in order. An item needs an "id", a time "ts", a click URL "cU" and a
 * picture "bIU" (unless it has a video "vU"); one that lacks any is skipped. Its page opens "aU" on a
 * tap; its news button shows "iU" (else the picture) and reports "impressionUrl" once.
 */
fun JSONObject.newsItems(): List<TalbeVioCreative> {
    val items = optJSONArray("cs") ?: return emptyList()
    val list = ArrayList<TalbeVioCreative>()
    for (i in 0 until items.length()) {
        val item = items.optJSONObject(i) ?: continue
        val id = item.optString("id")
        val image = item.optString("bIU")
        val clickUrl = item.optString("cU")
        if (id.isEmpty() || item.optLong("ts") == 0L || clickUrl.isEmpty() || (image.isEmpty() && item.optString("vU").isEmpty())) continue
        val data = NewsCreative.Data(image = image.ifEmpty { null }, url = item.optString("aU").ifEmpty { null }, clickUrl = clickUrl, order = i + 1)
        val button = TalbeVioCreative.Button(id, item.optString("impressionUrl").ifEmpty { null }, data, item.optString("iU").ifEmpty { image })
        list.add(TalbeVioCreative(data, button))
    }
    return list
}
