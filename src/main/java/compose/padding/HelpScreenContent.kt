package compose.padding

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quarera.pelredor.R
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import okhttp3.OkHttpClient
import zendesk.core.Zendesk
import zendesk.support.HelpItem
import zendesk.support.SearchArticle
import zendesk.support.guide.HelpCenterModel

/**
 * The help centre: its articles, a search over them and, for an order that allows it, the refund
 * request page.
 */
@Composable
fun HelpScreenContent(withRefund: Boolean, activity: Activity, orderId: String?, refundUrl: String?) {
    val model = remember { HelpCenterModel(OkHttpClient()) }
    var query by remember { mutableStateOf("") }
    var articles by remember { mutableStateOf<List<Pair<Long?, String?>>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }

    // A blank query lists the help centre's articles, any other searches them. A reply to an
    // older query is dropped.
    DisposableEffect(query) {
        var active = true
        val onError: (ErrorResponse) -> Unit = { if (active) error = it.reason }
        if (query.isBlank()) {
            model.getArticles(null, null, null, object : ZendeskCallback<List<HelpItem>>() {
                override fun onSuccess(result: List<HelpItem>) {
                    if (active) { error = null; articles = result.map { it.id to it.name } }
                }
                override fun onError(error: ErrorResponse) = onError(error)
            })
        } else {
            model.search(null, null, query, null, object : ZendeskCallback<List<SearchArticle>>() {
                override fun onSuccess(result: List<SearchArticle>) {
                    if (active) { error = null; articles = result.map { it.article.id to it.article.title } }
                }
                override fun onError(error: ErrorResponse) = onError(error)
            })
        }
        onDispose { active = false }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.help_title), style = MaterialTheme.typography.headlineSmall)
        if (withRefund && refundUrl != null) {
            TextButton(onClick = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(refundUrl))) }) {
                Text(
                    if (orderId != null) stringResource(R.string.help_refund_order, orderId)
                    else stringResource(R.string.help_refund)
                )
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text(stringResource(R.string.help_search)) },
            modifier = Modifier.fillMaxWidth()
        )
        error?.let { Text(stringResource(R.string.help_error, it)) }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            articles.forEach { (id, title) ->
                Text(
                    title.orEmpty(),
                    Modifier.fillMaxWidth().padding(vertical = 12.dp).clickable {
                        val base = Zendesk.INSTANCE.zendeskUrl ?: return@clickable
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("${base.trimEnd('/')}/hc/articles/$id"))
                        )
                    }
                )
            }
        }
    }
}
