/*
 * Shows a list of Theme objects as radio buttons where only one can be on at a time. getView sets
 * each row's button text and checked state from the Theme's name and isAvailable flag. A click
 * rewrites the isAvailable flags on the shared list, tells the owning screen through the Handler
 * and redraws the list. The list passed to the constructor is the same one the click handler
 * edits, so the caller sees the new selection.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.Theme;

public class CategoryAdapter extends ArrayAdapter<Theme> {
    Context context;
    int layoutId;
    /**
     * Replaced by the constructor argument, so it is the same list object the superclass was
     * given, and flag changes here are seen by both.
     */
    ArrayList<Theme> categories = new ArrayList<Theme>();
    Handler handler;
    public CategoryAdapter(Context context, int layoutId, ArrayList<Theme> categories, Handler handler) {
        super(context, layoutId, categories);
        this.layoutId = layoutId;
        this.context = context;
        this.categories = categories;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "Font/Gloria.ttf");

        CategoryHolder shopholder = null;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            // Create the view using the specifications in layoutId.
            view = inflater.inflate(layoutId, parent, false);

            shopholder = new CategoryHolder();

            shopholder.categoryButton = (RadioButton) view
                    .findViewById(R.id.giftshop_category);

            view.setTag(shopholder);
            // Save the holder
        } else {
            // A recycled row already carries its holder in its tag, so the findViewById lookup is
            // done only once per row view.
            shopholder = (CategoryHolder) view.getTag();
        }

        Theme category = categories.get(position);
        shopholder.categoryButton.setText(category.getName());
        shopholder.categoryButton.setTypeface(font);
        // The checked state is set on every bind because a recycled button still shows the
        // previous row's state.
        shopholder.categoryButton.setChecked(category.isAvailable());

        shopholder.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting the clicked one keeps exactly one Theme
                // available; e.g. clicking row 2 of 4 leaves the flags false, false, true, false.
                for(int i =0;i<categories.size();i++) {
                    categories.get(i).setAvailable(false);
                }
                categories.get(position).setAvailable(true);
                // Message code 101 with arg1 set to the clicked index goes to the Handler given in
                // the constructor.
                Message message = new Message();
                message.what = 101;
                message.arg1 = position;
                handler.sendMessage(message);
                // Redrawing makes every visible button re-read its flag, so the earlier choice
                // becomes unchecked.
                notifyDataSetChanged();
            }
        });

        return view; // Return the finished view

    }

    static class CategoryHolder {
        RadioButton categoryButton;
    }
}
