package scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkout.thankyou.composeIn
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.pelredor.R

/**
 * Contents of the scaffolds' bodies, picked by kind. Kind 3: the thank-you screen behind its order
 * sheet, in the space the sheet leaves ([sheetHeight]: its visible height in dp): the thanks, the
 * order's id and the way to its store ([onOpenMap]). Kind 3 reads neither [onRetry] nor
 * [scaffoldState].
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetContentLambda(
    val orderInfo: OrderInfoDomainModel,
    val onRetry: () -> Unit,
    val onOpenMap: () -> Unit,
    val scaffoldState: BottomSheetScaffoldState,
    val sheetHeight: State<*>,
    val kind: Int
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) = composeIn(composer) {
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp, 16.dp, 16.dp, (sheetHeight.value as Float).dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.order_confirmed_thank_you), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.order_confirmed_text))
            Text(orderInfo.id)
            OutlinedButton(onClick = onOpenMap) { Text(stringResource(R.string.order_history_store_directions)) }
        }
    }
}
