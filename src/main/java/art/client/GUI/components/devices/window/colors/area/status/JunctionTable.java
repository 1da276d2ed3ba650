/*
 * Keeps a table of RTZ32 beans in step with a fresh list by comparing controller identifiers.
 * update builds one identifier set from the rows already shown and one from the incoming rows. It
 * then removes the rows whose identifier is gone and appends the rows whose identifier is new. A
 * row whose identifier is in both sets is left in place, so its old bean stays in the table.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.colors.area.status.beans.AbstractRTZ32_Bean;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JunctionTable extends FlatTable{
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public JunctionTable(String name) {
        super(name);
    }
    //</editor-fold>
    
    public void update(List<AbstractRTZ32_Bean> rows){
        // Any exception is swallowed, such as one from a shown row that is not an
        // AbstractRTZ32_Bean. If it happens while the lists are being computed, the table is left
        // untouched.
        try{
            // Both lists come from the same snapshot before anything changes. For example, shown
            // {A,B} and incoming {B,C} give add C and remove A, while B keeps its old bean. If the
            // incoming list holds two beans with the same new identifier, both are added.
            List<Object> lBeansToadd = getBeansToAdd(rows,getCurrentControllerSet(getData()));
            List<Object> lBeansToRemove = getBeansToRemove(getNewControllerSet(rows),getData());
            tableData.removeData(lBeansToRemove);
            tableData.addData(lBeansToadd);
            repaint();
        }catch(Exception e){}
    }
    
    //<editor-fold defaultstate="collapsed" desc="Static methods">
    private static List<Object> getBeansToRemove(HashSet<String> newControllerSet,Object[] data) {
        return  Stream.of(data)
                .map(AbstractRTZ32_Bean.class::cast)
                .filter(row->!newControllerSet.contains(row.getController().getIdentifier()))
                .collect(Collectors.toList());
    }
    private static List<Object> getBeansToAdd(List<AbstractRTZ32_Bean> rows,HashSet<String> currentControllerSet) {
        return  rows.stream()
                .filter(row->!currentControllerSet.contains(row.getController().getIdentifier()))
                .collect(Collectors.toList());
    }
    private static HashSet<String> getCurrentControllerSet(Object[] data) {
        return  Stream.of(data)
                .map(AbstractRTZ32_Bean.class::cast)
                .map(AbstractRTZ32_Bean::getController)
                .map(RTZ32_Controller::getIdentifier)
                .collect(Collectors.toCollection(HashSet::new));
    }
    private static HashSet<String> getNewControllerSet(List<AbstractRTZ32_Bean> rows) {
        return  rows.stream()
                .map(AbstractRTZ32_Bean::getController)
                .map(RTZ32_Controller::getIdentifier)
                .collect(Collectors.toCollection(HashSet::new));
    }
    //</editor-fold>
}
