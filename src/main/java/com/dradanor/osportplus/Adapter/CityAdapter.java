/*
 * Lists cities by name. Each CityEntity.ListBean becomes one row from list_city_item, all with a
 * single view type, and the holder caches the name TextView so convert only has to set its text.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class CityAdapter extends BaseTurboAdapter<CityEntity.ListBean, BaseViewHolder> {

    public CityAdapter(Context context, List<CityEntity.ListBean> datas) {
        super(context, datas);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.list_city_item, parent);
        return new CityViewHolder(view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every data row gets the same type, and onCreateDefViewHolder ignores the type and builds
        // a CityViewHolder.
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, CityEntity.ListBean item) {
        if (holder instanceof CityViewHolder) {
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            cityViewHolder.cityName.setText(item.getName());
        }

    }

    class CityViewHolder extends BaseViewHolder {

        TextView cityName;

        public CityViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, so recycled rows reuse it instead of
            // searching the layout on each bind.
            cityName = findViewById(R.id.tv_list_city_name);
        }
    }
}
