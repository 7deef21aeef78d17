@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.screen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.firebase.RemoteConfigRefresher
import app.install.AnalyticsTracker
import app.permissions.NotificationPermissionStatus
import app.permissions.PermissionLevel
import app.permissions.PermissionManager
import app.permissions.PermissionType
import app.permissions.openPermissionSettings
import app.permissions2.PermissionActionRunner
import app.permissions2.PermissionsViewModel
import app.theme.ColorTokens
import app.theme.SpacingTokens
import com.quarera.pelredor.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The welcome screen of the first start: the photo and notification access rows, the continue
 * button and the terms links. Its state is the PermissionsViewModel that Koin builds with this
 * screen's [permissionService] and [tracker]; both statuses are read again on every resume.
 */
@Composable
fun WelcomeScreen(
    modifier: Modifier?,
    permissionService: PermissionManager,
    tracker: AnalyticsTracker,
    onNavigateNext: () -> Unit,
) {
    val viewModel = koinViewModel<PermissionsViewModel> { parametersOf(permissionService, tracker) }
    LaunchedEffect(Unit) {
        tracker.trackScreenEnter("Welcome", null, null)
    }
    // Back does nothing on the welcome screen
    BackHandler {}
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        PermissionActionRunner(viewModel, 0)()
    }
    val activity = LocalContext.current as? Activity
    val permissionsState by viewModel.state.collectAsState()
    // At most one settings request is made per composition, with photos taking precedence over
    // notifications. Both branches first clear both explanation flags.
    if (permissionsState.showExplanationMediaExplanationDialog && activity != null) {
        viewModel.uiState.value = permissionsState.copy(
            showExplanationMediaExplanationDialog = false, showExplanationNotificationPermissionDialog = false
        )
        openPermissionSettings(activity, tracker, PermissionType.PHOTOS, "Welcome")
    } else if (permissionsState.showExplanationNotificationPermissionDialog && activity != null) {
        viewModel.uiState.value = permissionsState.copy(
            showExplanationMediaExplanationDialog = false, showExplanationNotificationPermissionDialog = false
        )
        openPermissionSettings(activity, tracker, PermissionType.NOTIFICATIONS, "Welcome")
    }
    // Both full and partial photo access count as granted.
    val photoAccessGranted = permissionsState.mediaPermissionStatus == PermissionLevel.FULL ||
        permissionsState.mediaPermissionStatus == PermissionLevel.PARTIAL
    // Notifications count as granted only for GRANTED.
    val notificationsGranted = permissionsState.notificationsPermissionStatus == NotificationPermissionStatus.GRANTED
    WelcomePermissionsContent(
        modifier ?: Modifier,
        photoAccessGranted,
        notificationsGranted,
        onContinueClicked = {
            // The answers given on this screen are tracked as the user goes on.
            tracker.trackAuthorizationAnswered(
                "photos", "Welcome", permissionsState.mediaPermissionStatus.name.lowercase()
            )
            tracker.trackAuthorizationAnswered(
                "notifications", "Welcome", permissionsState.notificationsPermissionStatus.name.lowercase()
            )
            onNavigateNext()
        },
        onLinkClicked = { link ->
            // The terms text links to the remote config keys of the two URLs.
            val key = (link as? LinkAnnotation.Url)?.url
            val url = key?.let { (viewModel.repository as RemoteConfigRefresher).firebaseInstance.all[it]?.asString() }
            if (activity != null && !url.isNullOrEmpty()) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        },
        onPhotoAccessClicked = { PermissionActionRunner(viewModel, 1)() },
        onNotificationAccessClicked = { PermissionActionRunner(viewModel, 2)() },
    )
}

@Composable
fun WelcomePermissionsContent(
    modifier: Modifier,
    isPhotoAccessGranted: Boolean,
    isNotificationAccessGranted: Boolean,
    onContinueClicked: () -> Unit,
    onLinkClicked: (LinkAnnotation) -> Unit,
    onPhotoAccessClicked: () -> Unit,
    onNotificationAccessClicked: () -> Unit,
) {
    val spacing = SpacingTokens.spacingKey.current
    val colors = ColorTokens.colorsKey.current
    val scrollState = rememberScrollState()
    val photoAccessRequested = remember { mutableStateOf(false) }
    Column(
        modifier = modifier.fillMaxSize().padding(Dp(spacing.spacing8)),
        verticalArrangement = Arrangement.spacedBy(Dp(spacing.spacing4)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(Dp(spacing.spacing4), Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painterResource(R.drawable.ic_lets_get_started_24dp),
                null,
                Modifier.padding(vertical = Dp(spacing.spacing8)).fillMaxWidth(0.3f).aspectRatio(1f),
            )
            Text(
                stringResource(R.string.welcome_step_two_let_get_started),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
            PermissionRow(
                null,
                stringResource(R.string.welcome_step_two_allow_photos_access),
                stringResource(R.string.welcome_step_two_allow_photos_access_description),
                isPhotoAccessGranted,
                {
                    photoAccessRequested.value = true
                    onPhotoAccessClicked()
                },
            )
            Spacer(Modifier.height(Dp(spacing.spacing4)))
            PermissionRow(
                null,
                stringResource(R.string.welcome_step_two_allow_notifications_access),
                stringResource(R.string.welcome_step_two_allow_notifications_access_description),
                isNotificationAccessGranted,
                onNotificationAccessClicked,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(Dp(spacing.spacing2)),
        ) {
            // The button is enabled once access was requested from the row or is already granted.
            Button(
                onContinueClicked,
                Modifier.fillMaxWidth(),
                enabled = photoAccessRequested.value || isPhotoAccessGranted,
            ) {
                Text(stringResource(R.string.welcome_step_two_continue))
            }
            val termsText = stringResource(R.string.welcome_terms_of_use_and_policy)
            val linkStyles = TextLinkStyles(
                SpanStyle(
                    color = Color(colors.mutedForeground.toULong()),
                    fontSize = MaterialTheme.typography.bodySmall.fontSize,
                    fontWeight = FontWeight.SemiBold,
                )
            )
            Text(
                AnnotatedString.fromHtml(termsText, linkStyles) { onLinkClicked(it) },
                style = MaterialTheme.typography.bodySmall.copy(
                    color = Color(colors.mutedForeground.toULong()), textAlign = TextAlign.Center
                ),
            )
        }
    }
}

@Composable
fun PermissionRow(
    modifier: Modifier?,
    title: String,
    description: String,
    isChecked: Boolean,
    onClick: () -> Unit,
) {
    val spacing = SpacingTokens.spacingKey.current
    val colors = ColorTokens.colorsKey.current
    Row(
        modifier = (modifier ?: Modifier).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dp(spacing.spacing4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(description, color = Color(colors.mutedForeground.toULong()), style = MaterialTheme.typography.bodyMedium)
        }
        // A tap on the box only asks for the access; the box follows the granted status.
        Checkbox(
            isChecked,
            { onClick() },
            colors = CheckboxDefaults.colors(
                checkedColor = Color(colors.primary.toULong()),
                uncheckedColor = Color(colors.foreground.toULong()),
                checkmarkColor = Color(colors.primaryForeground.toULong()),
            ),
        )
    }
}
