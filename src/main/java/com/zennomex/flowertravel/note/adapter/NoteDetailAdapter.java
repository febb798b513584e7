/*
 * Adapts note detail items to a RecyclerView by passing the data center to IBaseAdapter and
 * supplying the components that render the items.
 */
package com.zennomex.flowertravel.note.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.note.component.JLComponent;
import com.zennomex.flowertravel.note.component.MessageComponent;
import com.zennomex.flowertravel.note.component.NoteCollectionComponent;
import com.zennomex.flowertravel.note.component.NoteComponent;
import com.zennomex.flowertravel.note.component.NoteFlowerComponent;
import com.zennomex.flowertravel.note.component.NoteLandComponent;
import com.zennomex.flowertravel.note.component.NoteTripComponent;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailAdapter extends IBaseAdapter {

    public NoteDetailAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        List<IBaseComponent> list = new ArrayList<>();

        list.add(new NoteComponent());
        list.add(new NoteTripComponent());
        list.add(new NoteCollectionComponent());
        list.add(new NoteLandComponent());
        list.add(new NoteFlowerComponent());
        list.add(new MessageComponent());
        list.add(new JLComponent());
        return list;
    }
}
