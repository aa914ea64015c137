/*
 * Supplies a RecyclerView with one card per routine followed by a trailing footer row. Rows are
 * offset by numberOfHeaders, which stays 0 in the code shown. Card holders fill themselves through
 * data binding and pass taps and long presses to the RoutineSelectedListener. In edit mode the
 * footer shows a long-press hint, and otherwise it is blank. remove rebuilds the shared list in
 * place.
 */
package com.obvonor.simpleworkout1;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonor.simpleworkout1.data.Routine;
import com.obvonor.simpleworkout1.databinding.RoutinesListCardBinding;

import java.util.ArrayList;
import java.util.List;

public class RoutineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "RoutinesListAdapter";

    /**
     * Card rows use the default view type, 0, so the footer type 3 stays distinct from them.
     */
    private static final int HEADER_VIEW = 1;
    private int HEADER_VIEW_2 = 2;
    private int FOOTER_VIEW = 3;
    private static final int FOOTER_VIEW_2 = 4;
    /**
     * numberOfHeaders shifts the row positions that map to routines, and numberOfFooters counts
     * the rows added after them.
     */
    private int numberOfHeaders = 0;
    private int numberOfFooters = 1;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Routine> routinesArrayList;
    private RelativeLayout container, containerFooterStretchable;
    private ImageView ivBackgroundImage;
    private Button btnAddDefect;
    String selectedDefectId = "";
    private FragmentManager manager;
    private TextView tvHeader3Label;
    int colorChangeDuration = 7000;
    RoutineSelectedListener routineSelectedListener;
    private boolean EDIT_MODE = true;


    /**
     * Implemented by RoutineListActivity, which decides per mode what a tap or a long press on a
     * card means.
     */
    interface RoutineSelectedListener {
        void onRoutineSelectedFromList(Routine routine);

        void onRoutineRemovedFromList(Routine routine);
    }


    /**
     * Keeps the caller's list by reference, so changes the caller makes become visible after a
     * notify.
     */
    public RoutineListAdapter(Context context, List<Routine> list, RoutineSelectedListener routineSelectedListener) {
        mContext = context;
        routinesArrayList = list;
        this.routineSelectedListener = routineSelectedListener;
        mInflater = LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == FOOTER_VIEW) {
            View footer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.routines_list_footer, parent, false);
            // The footer text is fixed when the holder is created, so a later setEditMode does not
            // change a footer that already exists.
            if (EDIT_MODE) {
                TextView tvFooterText = footer.findViewById(R.id.tvFooterText);
                tvFooterText.setText(mContext.getResources().getString(R.string.long_press_to_remove));
            } else
                ((TextView) footer.findViewById(R.id.tvFooterText)).setText("");


            return new FooterViewHolder(footer);
        }

        ViewDataBinding binding;

        binding = DataBindingUtil.inflate(mInflater, R.layout.routines_list_card, parent, false);
        return new CardViewHolder(binding.getRoot());


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footers hold nothing to bind. A card at position p shows list item p - numberOfHeaders;
        // with no headers, position 2 shows routine 2.
        if (holder instanceof FooterViewHolder) {
            // footer has nothing to bind
        } else {


            ((CardViewHolder) holder).bind(routinesArrayList.get(position - numberOfHeaders));


        }
    }

    @Override
    public int getItemCount() {


        // A null list gives no rows and an empty list gives only the footer. For example, three
        // routines give 3 + 0 + 1 = 4 rows.
        if (routinesArrayList == null)
            return 0;
        else if (routinesArrayList.size() == 0)
            return numberOfHeaders + numberOfFooters;
        else
            return routinesArrayList.size() + numberOfHeaders + numberOfFooters;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer sits right after the last routine, at position 3 when there are three
        // routines. After setFOOTER_VIEW(-1) the count drops by one, so this position is never
        // asked for.
        if (position == routinesArrayList.size() + numberOfHeaders) {
            if (FOOTER_VIEW != -1)
                return FOOTER_VIEW;
        }


        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }


    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , View.OnLongClickListener {
        /**
         * The holder reads the routine back from the binding, so clicks report whichever routine
         * the recycled row currently shows.
         */
        private final RoutinesListCardBinding binding;

        public CardViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Routine routine) {

            binding.setRoutine(routine);
            binding.executePendingBindings();


        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener nothing happens, but the long press is still consumed.
            if (routineSelectedListener != null) {
                routineSelectedListener.onRoutineRemovedFromList(binding.getRoutine());
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            if (routineSelectedListener != null) {
                routineSelectedListener.onRoutineSelectedFromList(binding.getRoutine());
            }

        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Passing -1 sets the header count to 0.
     */
    public void setHEADER_VIEW_2(int view) {
        HEADER_VIEW_2 = view;

        if (HEADER_VIEW_2 == -1) {
            numberOfHeaders = 0;
        }


    }

    /**
     * Passing -1 drops the footer from getItemCount and stops getItemViewType from returning the
     * footer type.
     */
    public void setFOOTER_VIEW(int view) {
        FOOTER_VIEW = view;
        if (FOOTER_VIEW == -1) {
            numberOfFooters = 0;
        }
    }

    /**
     * Removes every routine whose name equals the given one, so several routines sharing a name
     * all disappear. The list is cleared and refilled in place so that the activity's routineList,
     * the same object, reflects the removal.
     */
    public void remove(Routine routine) {

        List<Routine> rem = new ArrayList<>();
        for (int i = 0; i < routinesArrayList.size(); i++)
            if (!routinesArrayList.get(i).getName().equals(routine.getName()))
                rem.add(routinesArrayList.get(i));
        routinesArrayList.clear();
        routinesArrayList.addAll(rem);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean EDIT_MODE) {
        this.EDIT_MODE = EDIT_MODE;
    }
}
