// Stand-in for Zendesk's Support SDK screen zendesk.support.guide.HelpCenterActivity (not served
// by the registry): lists the help centre's articles, read through HelpCenterModel.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

import okhttp3.OkHttpClient;
import zendesk.support.HelpItem;

public class HelpCenterActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        new HelpCenterModel(new OkHttpClient()).getArticles(null, null, null, new ZendeskCallback<List<HelpItem>>() {
            @Override
            public void onSuccess(List<HelpItem> items) {
                for (HelpItem item : items) adapter.add(item.getName());
            }

            @Override
            public void onError(ErrorResponse error) {
                adapter.add(error.getReason());
            }
        });
    }
}
