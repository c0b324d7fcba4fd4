/*
 * Shows a pace summary: a header text, a footer text and a list of Pace rows in a RecyclerView.
 * The presenter is attached with setPresenter before the view exists. onCreateView binds the views
 * and then asks the presenter for data, which comes back through the header, footer and list
 * callbacks. onResume calls the presenter again each time the fragment returns to the front.
 */
package app.sport.pace;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.PaceAdapter;
import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.function.sportmode.common.SportCommonLapView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonPaceListView;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class SportPaceFragment extends Fragment implements SportCommonPaceListView {
    private TextView averagePaceText;
    private TextView maxPaceText;
    private View rootView;
    private RecyclerView paceRecycler;
    /**
     * Must be set before onCreateView and onResume, which call it without a null check.
     */
    private SportCommonLapView presenter;

    public static SportPaceFragment newInstance(String param1, String param2) {
        SportPaceFragment fragment = new SportPaceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The linear layout manager is set here so that an adapter set later by showPaceList can lay
     * out at once.
     */
    private void initViews() {
        averagePaceText = rootView.findViewById(R.id.tv_sport_pace_average);
        maxPaceText = rootView.findViewById(R.id.tv_sport_pace_max);
        this.paceRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_sport_pace);
        this.paceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void showPaceHeader(SpannableStringBuilder pace) {
        // Receives the header text.
        averagePaceText.setText(pace);
    }

    @Override
    public void setPresenter(SportCommonLapView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPaceFooter(SpannableStringBuilder speed) {
        // Receives the footer text.
        maxPaceText.setText(speed);
    }

    @Override
    public void showPaceList(ArrayList<Pace> list) {
        // Each call builds a new adapter, replacing the whole list instead of updating it.
        this.paceRecycler.setAdapter(new PaceAdapter(getActivity(), list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read but not kept.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_sport_pace, container, false);
        initViews();
        // Comes after initViews because the presenter's callbacks write to the views bound there.
        this.presenter.onSuccess2();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume.
        this.presenter.onFailure2();
    }
}
