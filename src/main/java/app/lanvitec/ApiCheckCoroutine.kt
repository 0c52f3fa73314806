/*
 * Runs the controller's availability checker over the given ad units in order.
 */
package app.lanvitec

suspend fun checkApis(controller: LanviTecController2, adUnits: List<String>) {
    controller.checker.checkUnits(adUnits)
}
