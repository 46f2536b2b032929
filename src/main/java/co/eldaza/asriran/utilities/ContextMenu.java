/*
 * Lets a subclass attach a dialog-style menu to any view. registerForCustomContextMenu builds an
 * AlertDialog that lists the items in the yekan font and shows it on long press. A tap passes the
 * item array and chosen index to onCustomContextMenuItemSelected, which does nothing here and is
 * overridden by subclasses.
 */
package co.eldaza.asriran.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.eldaza.asriran.R;

public class ContextMenu extends Activity {
	
	public void registerForCustomContextMenu(View view, final String title, final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        setTheme(R.style.AlertDialogStyle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.context_menu_item, items) {
        	@Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
            	TextView tv = (TextView) view;
            	// Loads the font from assets again for every row that is rendered.
            	Typeface yekan = Typeface.createFromAsset(getContext().getAssets(),"fonts/yekan.ttf");
            	tv.setTypeface(yekan);
                return view;
            }
        };
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {		
            	onCustomContextMenuItemSelected(items, which);
            }
	    };
        builder.setAdapter(arrayAdapter, onClickListener);
        
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        	public boolean onLongClick(View view) {
        		// Each long press creates and shows a new dialog from the same builder, and
        		// returning true consumes the event so no other long-click handling runs.
        		builder.show();
        		return true;
        	}
        };
	
        view.setOnLongClickListener(onLongClickListener);
	    
	}
	
	protected void onCustomContextMenuItemSelected(String[] items, int which) {
		
	}
}
