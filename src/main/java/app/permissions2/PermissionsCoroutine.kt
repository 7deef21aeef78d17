/*
 * Branch 0 collects permissionEvents and any other value collects locationResults, each into a
 * PermissionsCollector tagged 0 or 1. invoke suspends for as long as that flow keeps emitting.
 */
package app.permissions2

// Collects one of the permission service's flows into the view model
class PermissionsCoroutine(val viewModel: PermissionsViewModel, val branch: Int) {
    suspend operator fun invoke() {
        when (branch) {
            0 -> viewModel.permissionService.permissionEvents.collect(
                PermissionsCollector(
                    viewModel,
                    0
                )
            )
            else -> viewModel.permissionService.locationResults.collect(
                PermissionsCollector(
                    viewModel,
                    1
                )
            )
        }
    }
}
