package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quarera.pelredor.R;
import com.quarera.pelredor.ui.minevo.MineVoView;
import com.quarera.pelredor.ui.showcase.ShowcaseView;
import com.quarera.uikit.statelayout.StateLayout;

/** View binding of the album details screen: the albums screen's layout/album, holding its photos. */
public final class AlbumDetailsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final StateLayout loadingLayout;
    public final RecyclerView recycler;
    public final ShowcaseView showcaseBottomSheet;
    public final MineVoView mineVoBottomSheet;

    private AlbumDetailsBinding(ConstraintLayout rootView, StateLayout loadingLayout, RecyclerView recycler,
            ShowcaseView showcaseBottomSheet, MineVoView mineVoBottomSheet) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.recycler = recycler;
        this.showcaseBottomSheet = showcaseBottomSheet;
        this.mineVoBottomSheet = mineVoBottomSheet;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AlbumDetailsBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.album, null, false);
        return new AlbumDetailsBinding((ConstraintLayout) root, root.findViewById(R.id.loadingLayout),
                root.findViewById(R.id.recycler), root.findViewById(R.id.showcaseBottomSheet),
                root.findViewById(R.id.mineVoBottomSheet));
    }
}
