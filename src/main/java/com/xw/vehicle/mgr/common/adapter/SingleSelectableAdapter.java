/*
 * Limits a selectable list adapter to at most one selected item, and can optionally require
 * exactly one. The constructor registers an internal listener with the base adapter. Each
 * selection change goes through checkSelected, which tracks selectedPosition and deselects the
 * previous item, then forwards the change to any listener set from outside. The overridden setter
 * keeps that outside listener here, so the internal listener stays registered with the base class.
 * When select-none is disabled, binding row 0 or calling selectedNone selects the first item.
 */
package com.xw.vehicle.mgr.common.adapter;

import android.view.View;

public abstract class SingleSelectableAdapter<T, VH extends SelectableAdapter.SelectableViewHolder<T>>
        extends SelectableAdapter<T, VH> {

    public SingleSelectableAdapter( boolean enableSelectNone ) {
        this.enableSelectNone = enableSelectNone;
        // The field initializer for singleSelectChangeListener has already run by this point, so
        // the listener registered here is not null.
        super.setOnItemSelectChangeListener( singleSelectChangeListener );
    }

    public SingleSelectableAdapter() {
        this( true );
    }

    /**
     * 是否能全部取消选中
     */
    private final boolean                  enableSelectNone;
    /**
     * -1 means nothing is selected.
     */
    private       int                      selectedPosition = -1;
    private       OnItemSelectChangeListener
                                           onItemSelectChangeListener;
    SingleSelectableAdapter.OnItemSelectChangeListener singleSelectChangeListener = new OnItemSelectChangeListener() {

        @Override
        public void onSelectChange( View view, int position, boolean selected ) {
            SingleSelectableAdapter.this.checkSelected( position, selected );
            if ( onItemSelectChangeListener != null ) {
                SingleSelectableAdapter.this.onItemSelectChangeListener.onSelectChange( view, position, selected );
            }
        }
    };

    /**
     * Calls super.setSelected rather than the overridden setSelected, which would route straight
     * back into this method. Example: with item 2 selected, selecting 5 sets selectedPosition to
     * 5, clears item 2, and marks item 5 if it is not already marked.
     */
    private void checkSelected( int curPosition, boolean selected ) {
        final int lastPosition = selectedPosition;
        if ( lastPosition >= 0 ) {// 已经选中有一个了
            // 重新选中已经选中的
            if ( lastPosition == curPosition ) {
                if ( enableSelectNone || selected ) {// 可以不选中任何 或 为选中
                    if ( !selected ) {// 该选中变为不选中
                        selectedPosition = -1;
                    }
                }
                else {// 不能不选中 且 该选中变为不选中
                    // Example: with select-none disabled, deselecting the only selected item marks
                    // it selected again, so one item always stays chosen.
                    super.setSelected( curPosition, true );
                }
            }
            else if ( selected ) {
                selectedPosition = curPosition;
                super.setSelected( lastPosition, false );
                if ( !isSelected( curPosition ) ) {
                    super.setSelected( curPosition, true );
                }
            }

        }
        else {// 未选中任何一个
            // 选中
            if ( selected ) {
                selectedPosition = curPosition;
                if ( !isSelected( curPosition ) ) {
                    super.setSelected( curPosition, true );
                }
            }
            // 不选中不违背规则
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        // Returns null when nothing is selected, and the item's data is cast to T without a check.
        if ( selectedPosition >= 0 )
            return (T) getSelectableItem( selectedPosition ).getData();
        else return null;
    }

    @Override
    public OnItemSelectChangeListener getOnItemSelectChangeListener() {
        return onItemSelectChangeListener;
    }

    @Override
    public void setOnItemSelectChangeListener( OnItemSelectChangeListener onItemSelectChangeListener ) {
        this.onItemSelectChangeListener = onItemSelectChangeListener;
    }

    @Override
    public void onBindViewHolder( VH holder, int position ) {
        // The item is marked directly before the base bind so that row 0 is drawn as selected.
        if ( selectedPosition == -1 ) {// 未选中
            if ( !enableSelectNone && position == 0 ) {// 如果不能全部取消选中
                //默认选中第一个
                getSelectableItem( position ).setSelected( true );
                selectedPosition = 0;
            }
        }
        super.onBindViewHolder( holder, position );
    }

    @Override
    public void selectedNone() {
        super.selectedNone();
        // The base class clears every selection first; this branch then either leaves none
        // selected or restores item 0.
        if ( enableSelectNone ) {// 如果可以全部取消选中
            selectedPosition = -1;
        }
        else {
            // 默认选中第一个
            super.setSelected( 0, true );
            selectedPosition = 0;
        }
    }

    // 单选不支持全选
    @Override
    public void selectedAll() {
    }

    @Override
    public void setSelected( int position, boolean selected ) {
        // Selection requests from outside take the same path as changes reported by the base
        // adapter, so the single-selection rule still holds.
        checkSelected( position, selected );
    }

    public void setSelected( int position ) {
        checkSelected( position, true );
    }
}
