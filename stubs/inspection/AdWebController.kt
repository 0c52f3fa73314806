// Stand-in for the error that the Ad Inspector of the Google Mobile Ads SDK (not served) reports.
package inspection

class AdWebController(val message: String)
