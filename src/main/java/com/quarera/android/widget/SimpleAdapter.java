/*
 * Turns a list of thumbable items into grid rows, optionally grouped under month-and-year section
 * headers. computeHeaders flattens the source list into thumbItems, a mixed list of Header objects
 * and Object arrays of nbColumn slots, and every list-adapter method reads that flattened list.
 * getView builds a horizontal LinearLayout per row and a header view per Header. Header views call
 * back into computeHeaders when a section is collapsed or expanded. Header counts, collapsed flags
 * and the item-to-header lookup live in maps that persist across recomputations unless computeAll
 * is set.
 */
package com.quarera.android.widget;

import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.android.widget.StickyHeaderListView.Header;
import com.quarera.android.widget.StickyHeaderListView.HeaderAdapter;
import com.quarera.android.widget.thumb.ThumbView;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class SimpleAdapter<E extends Thumbable>  extends BaseAdapter implements HeaderAdapter {
	/**
	 * When true, getView skips binding position 0 while the grid is scrolled past its first rows;
	 * see the check before children are rendered.
	 */
	protected boolean avoidRenderingScrapeView=true;
	
    protected static final int VIEW_TYPE_THUMB = 0;
    protected static final int VIEW_TYPE_HEADER = 1;
    
	protected final ThumbGridView<E> thumbGridView;
	protected final ExtendedGridView extendedGridView;
	 
	/**
	 * Flattened display list: each entry is a Header or an Object[] row of nbColumn slots, with
	 * the trailing slots of a short row left null.
	 */
	List<Object> thumbItems;
	/**
	 * All items of each header in insertion order, collapsed sections included; used for the cart
	 * checkbox state and the select-all toggle.
	 */
	Multimap<Header, E> headerMultimap;
    List<Header> headers;

    protected final List<E> originalThumbables;
    /**
     * Header key and title: full month name, a literal apostrophe and a two-digit year, always in
     * US English.
     */
    SimpleDateFormat format = new SimpleDateFormat("MMMM ''yy", Locale.US);
    
    /**
     * When a ThumbGridView is given, its refreshable view takes precedence over the
     * extendedGridView argument. The thumbables list is stored by reference, so later changes to
     * it show up on the next notifyDataSetChanged.
     */
    private SimpleAdapter(ThumbGridView<E> thumbGridView, ExtendedGridView extendedGridView, List<E> thumbables) {
		super();
		this.thumbGridView = thumbGridView;
		if(thumbGridView!=null){
			this.extendedGridView =thumbGridView.getRefreshableView();
		}
		else{
			this.extendedGridView=extendedGridView;
		}
	
		this.originalThumbables = thumbables;
    }
    
    
	/**
	 * thumbGridView must be non-null here, since its getRefreshableView is called before
	 * delegating.
	 */
	public SimpleAdapter(ThumbGridView<E> thumbGridView, List<E> thumbables) {
		this(thumbGridView,thumbGridView.getRefreshableView(),thumbables);
	}
	/**
	 * Used for grids without a ThumbGridView; getView then adds thumbs at their own size.
	 */
	protected SimpleAdapter(ExtendedGridView extendedGridView, List<E> thumbables) {
		this(null,extendedGridView,thumbables);
	}
    
    /**
     * Subclasses return true to group items by creation date; every item must then implement
     * HasDateCreation, or the cast in computeHeaders fails.
     */
    protected boolean showHeaders() {
		return false;
	}

	/**
	 * Item-to-header lookup used by getHeaderPosition; it is filled only for items in expanded
	 * sections.
	 */
	Map<E, Header> headerMap;
	/**
	 * Headers keyed by formatted month; reusing these objects keeps collapsed flags across partial
	 * recomputations.
	 */
	Map<String,Header> headerIds;
    /**
     * Rebuilds headers, thumbItems and headerMultimap from originalThumbables. With computeAll
     * false, headerMap and headerIds are kept, so existing Header objects and their collapsed
     * flags survive the rebuild.
     */
    void computeHeaders(boolean computeAll){
    	headers= new ArrayList<Header>();
    	if(computeAll){
        	headerMap=new HashMap<E,Header>();
        	headerIds=new HashMap<String,Header>();
    	}
    	thumbItems=new ArrayList<Object>(); 
    	headerMultimap=LinkedHashMultimap.create();
 		// row is the partially filled current row, and offset is its next free slot.
 		Object[] row=null;
 		int offset=0;
		
		int nbColumn=extendedGridView.getNbColumn();
		boolean showHeaders=showHeaders();
		for (E item : originalThumbables) {
			if(showHeaders){
    			Date dateCreation = ((HasDateCreation)item).getDateCreation();
    			if (dateCreation==null){
    				// Items without a creation date are grouped under the epoch's month.
    				dateCreation = new Date(0);
    			}
    			String key= format.format(dateCreation);
    			Header header = headerIds.get(key);
    			if (header==null){
    				header=new Header(key, key);
    				headerIds.put(key,header);
    			}
    	        // On the first item of a month in this pass, the header is emitted and row is
    	        // reset, so a section never shares a row with the one before it. count restarts at
    	        // one because Header objects are reused between passes.
    	        if(!headers.contains(header)){
    	        	headers.add(header);
    	        	thumbItems.add(header);
    	        	row=null;
    	        	header.count=1;
    	        }
    	        else{
    	        	header.count++;
    	        }
    	        headerMultimap.put(header, item);
    	        // Collapsed sections still count and collect their items but add no rows.
    	        if(header.collapsed){
    	        	continue;
    	        }
    			headerMap.put(item, header);
			}
	        // A new row starts when none is open or the current one is full; for example, with
	        // nbColumn 3 and five items the rows become [a,b,c] and [d,e,null].
	        if(row==null || offset>=row.length){
	        	row=new Object[nbColumn];
	        	offset=0;
	        	thumbItems.add(row);
	        }
	        row[offset]=item;
	        offset++;
		}
        // Refreshes the pinned floating header so its count and checkbox match the rebuilt data.
        if(extendedGridView!=null){
            renderHeader(extendedGridView.getFloatingSectionHeader());
        }	
    }

    /**
     * Full recompute followed by notifying observers; Header objects are recreated, so collapsed
     * flags set earlier do not carry over.
     */
    public void notifyDataSetChanged() {
    	computeHeaders(true);
    	super.notifyDataSetChanged();
    }
    
    /**
     * Notifies observers without recomputing, for callers that have already rebuilt thumbItems, as
     * the expand toggle does.
     */
    protected void simpleNotifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }
    
    @Override
	public int getCount() {
		// Returns zero until computeHeaders has run at least once.
		return thumbItems==null ? 0 : thumbItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (thumbItems==null || position>=thumbItems.size()) ? null : thumbItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Binds a header view from tags set in getHeaderView: the Header stored under
	 * R.drawable.header_bg, plus the title and count TextViews. Views without a Header tag, such
	 * as an unbound floating header, are ignored. The checkbox icon follows Cart.isSelected over
	 * all of the section's items.
	 */
	void renderHeader(View headerView) {
		if(headerView!=null &&  headerView.getTag(R.drawable.header_bg) instanceof Header){
			Header header = (Header)headerView.getTag(R.drawable.header_bg);
			TextView count = (TextView)headerView.getTag(R.id.count);
			boolean selected = Cart.isSelected(headerMultimap.get(header));
			count.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.cart_checkbox_all : R.drawable.cart_checkbox_none, 0);
			count.setText(header.count+"");
			
			TextView textView = (TextView)headerView.getTag(R.id.title);
			textView.setCompoundDrawablesWithIntrinsicBounds(header.collapsed ? R.drawable.expand_off : R.drawable.expand_on, 0, 0, 0);
			textView.setText( header.title);
		}
	}
	@Override
    public int getHeaderPosition(int position) {
		int headerPos=-1;
        if(thumbItems!=null && thumbItems.size()>position){
        	Object item = thumbItems.get(position);
        	if(item instanceof Header){
        		headerPos=position;
        	}
        	else{
				item=((Object[])item)[0];				
				headerPos=thumbItems.indexOf(headerMap.get(item));
        	}
        }
        return headerPos;
    }
    
    public View getHeaderView(final int position, View convertView) {
    	TextView title;
    	TextView count;
    	// A convertView without the count tag was not built here as a header, so a fresh layout is
    	// inflated.
    	if (convertView == null || convertView.getTag(R.id.count)==null) {
			convertView = View.inflate(extendedGridView.getContext(), R.layout.grid_header, null);
            convertView.setTag(Header.class);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getScaledSize(48.0F)));
        	// Tapping the count toggles cart selection for the whole section: it removes all items
        	// if all are selected, otherwise it selects all of them. The Header is read from the
        	// count view's tag, which is set on each bind below.
        	convertView.findViewById(R.id.count).setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					Header tag=(Header)v.getTag();
					Collection<E> photos = headerMultimap.get(tag);
					boolean allselected = Cart.isSelected(photos);
					if(allselected){
						Cart.removeAll(photos);
					}
					else{
						Cart.selectAllPhotos(photos);
					}
				}
			});
        	title = convertView.findViewById(R.id.title);
			convertView.setTag(R.id.title,title);
			count = convertView.findViewById(R.id.count);
			convertView.setTag(R.id.count,count);
		
			final TextView titleView = title;
			// Flips the section's collapsed flag and rebuilds the rows while keeping the existing
			// Header objects. It then notifies without the full recompute that would discard the
			// flag.
			convertView.findViewById(R.id.expand).setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					Header tag=(Header)titleView.getTag();
					tag.collapsed=!tag.collapsed;
					computeHeaders(false);
					simpleNotifyDataSetChanged();
				}
			});
        	// Tracks attached header views so renderHeaders can refresh them; a view is
        	// re-rendered on attach because cart state may have changed while it was detached.
        	convertView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {				
				@Override
				public void onViewDetachedFromWindow(View v) {
					attachedHeaderViews.remove(v);
				}				
				@Override
				public void onViewAttachedToWindow(View v) {
					attachedHeaderViews.add(v);
					renderHeader(v);
				}
			});
 
	     }
    	else {
    		title = (TextView) convertView.getTag(R.id.title);
    		count = (TextView) convertView.getTag(R.id.count);
    	}
    	// The position must hold a Header entry; getView routes only Header items here.
    	Header header = (Header)thumbItems.get(position);
        convertView.setTag(R.drawable.header_bg,header);
        count.setTag(header);
        title.setTag(header);
        
        renderHeader(convertView);
        return convertView;
    }
    /**
     * Header views currently attached to a window, maintained by the listener added in
     * getHeaderView.
     */
    Set<View> attachedHeaderViews =new HashSet<View>();
    
	@Override
	public int getViewTypeCount() {
		// A second view type exists only when headers can appear, so recycled header and row views
		// are not mixed.
		return showHeaders() ? 2 : 1 ;
	}

	@Override
	public int getItemViewType(int position) {
		return (getItem(position) instanceof Header) ? VIEW_TYPE_HEADER : VIEW_TYPE_THUMB ;
	}

	/**
	 * Refreshes every attached header and the floating header without rebuilding rows, for example
	 * after a cart selection change.
	 */
	public void renderHeaders(){
        for (View headerView : attachedHeaderViews) {
        	renderHeader(headerView);
		}
        if(extendedGridView!=null){
        	renderHeader(extendedGridView.getFloatingSectionHeader());
        }
	}

	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		Object item = getItem(position);
		if(item instanceof Header){
			view = getHeaderView(position,convertView);
		}
		else{
			Object[] line=(Object[])item;
			
			LinearLayout linearLayout;
			// Any recycled view that is not a LinearLayout is discarded in favour of a new
			// horizontal row.
			if(convertView==null || !(convertView instanceof LinearLayout)){
				linearLayout=new LinearLayout(extendedGridView.getContext());
	 			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			else{
				linearLayout=(LinearLayout)convertView;
			}
			// Children are rebuilt only when the recycled layout's child count differs from the
			// row length.
			if(linearLayout.getChildCount() != line.length){
				linearLayout.removeAllViews();
				
				for(int i=0;i<line.length;i++){
					// The type passed here is always VIEW_TYPE_THUMB, since only non-Header items
					// reach this branch.
					View child=createThumbView(getItemViewType(position));
					// Without a ThumbGridView no thumb size is computed, so the thumb keeps its own size.
					if(thumbGridView!=null){
						linearLayout.addView(child,thumbGridView.getComputedReqWidth(),thumbGridView.getComputedReqHeight());
					}
					else{
						linearLayout.addView(child);
					}
					 // The ThumbGridView receives clicks and long clicks on thumbs only if it
					 // implements those listener interfaces.
					 if(thumbGridView instanceof OnClickListener){
						child.setOnClickListener((OnClickListener)thumbGridView);
					 }
					 if(thumbGridView instanceof OnLongClickListener){
						 child.setOnLongClickListener((OnLongClickListener)thumbGridView);
					 }
				}	
				
			}
			
			 // Binding is skipped only for position 0 while avoidRenderingScrapeView is on and the
			 // first visible position exceeds max(2, half the child count). For example, with 10
			 // children and first visible 7, the limit is 5, so row 0 stays unbound.
			 if(position!=0 ||   !avoidRenderingScrapeView || (extendedGridView.getFirstVisiblePosition()<= Math.max(2,extendedGridView.getChildCount()/2))){
				linearLayout.setTag(line);
				for(int i=0;i<line.length;i++){				
					View child = linearLayout.getChildAt(i);
					Object object = line[i];
					// Each child's tag carries its item, or null for an empty trailing slot,
					// before render is called. createThumbView must return ThumbView instances for
					// this cast to succeed.
					child.setTag(object);
					((ThumbView)child).render();
				}
			}
			view=linearLayout;

		}
		return view;
	}
	
	/**
	 * Builds one thumb cell; it is called once per column whenever a row layout is rebuilt.
	 */
	protected abstract View createThumbView(int type);
}
