/*
 * Shows a workout's kilometre splits as a list, with an average-pace header and a fastest-pace
 * footer, as the view half of a presenter pair. The presenter must be injected through
 * setPresenter before onCreateView, which inflates the layout, finds the views and then calls
 * presenter.onSuccess2 so the presenter can push text and rows back through the three show
 * methods. onResume calls presenter.onFailure2 on every resume.
 */
package app.sport.report2;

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

/**
 *@Title:表现-配速模块
 */
public class PaceFragment extends Fragment implements SportCommonPaceListView {
    /**
     * Set only by setPresenter; if it is still null, onCreateView and onResume throw.
     */
    private SportCommonLapView presenter;
    private View rootView;
    private RecyclerView paceList;
    private TextView averagePaceText, maxPaceText;


    public static PaceFragment newInstance(String param1, String param2) {
        PaceFragment fragment = new PaceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        averagePaceText = (TextView) rootView.findViewById(R.id.tv_sport_pace_average);
        maxPaceText = (TextView) rootView.findViewById(R.id.tv_sport_pace_max);
        paceList = (RecyclerView) rootView.findViewById(R.id.rv_sport_pace);
        // The layout manager is attached here so that the adapter set later in showPaceList can
        // lay out its rows.
        paceList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance; the two values are
        // read into locals only.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sport_pace, container, false);
        initViews();
        // Must follow initViews, because the presenter's callbacks write into the views found
        // there.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFailure2();
    }

    @Override
    public void showPaceHeader(SpannableStringBuilder averagePace) {
        averagePaceText.setText(averagePace);
    }

    @Override
    public void showPaceFooter(SpannableStringBuilder maxPace) {
        maxPaceText.setText(maxPace);
    }

    @Override
    public void showPaceList(ArrayList<Pace> paces) {
        // A fresh adapter on each call replaces whatever list was shown before.
        PaceAdapter adapter = new PaceAdapter(getActivity(), paces);
        paceList.setAdapter(adapter);
    }

    @Override
    public void setPresenter(SportCommonLapView presenter) {
        this.presenter = presenter;

    }
}
