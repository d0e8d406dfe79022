/*
 * Renders list items as a left-aligned row of blank indentation icons followed by a label carrying
 * the item's icon and display text. The text is looked up in the map given through setMap, keyed
 * by the subsystem nickname for RMDSubsystemLevel items or by toString for other values, so setMap
 * must be called before the first render. One button is reused for every item.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import cl.cgs.rmes.utilities.components.tree.SubsystemTreeIconManager;
import cl.cgs.rmesdata.transform.core.RMDSubsystemLevel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cada RMDSubsystemLevel implementa, respectivamente, el icono base de cada item 
 * y al mismo tiempo tiene la identación que lo debe acompañar.
 */
public class RMDSystemCellRenderer extends JButton implements ListCellRenderer {
    
        /**
         * Shared container returned for every item; it, rather than this object, is what the list
         * paints.
         */
        private JButton button = new JButton();
        private JLabel label = new JLabel();
        private Map<String,String> map;
        private Icon icon;
        
        public RMDSystemCellRenderer() {
            label.setOpaque(true);
            button.setOpaque(true);
            button.setLayout(new FlowLayout(FlowLayout.LEFT));
        }
        
        public void setMap(Map<String,String> map) {
            this.map = map;
        }
        
        @Override
        public Component getListCellRendererComponent(
            JList list,
            Object value,            
            int index,               
            boolean isSelected,      
            boolean cellHasFocus)    
        {
            // Clears the children left by the previous item, since the same button is reused.
            button.removeAll();
            
            String key = "";
            if (value instanceof RMDSubsystemLevel) {
                RMDSubsystemLevel ssLevel = (RMDSubsystemLevel)value;
                key = ssLevel.getSubsystem().getNickname();
            } else  {
                key = (value != null) ? value.toString() : "";
            }
            String text = map.get(key);
            Color color = (isSelected) ? 
                          list.getSelectionBackground() : 
                          list.getBackground();
            
            icon = null;
            label.setIcon(null);
            if (value instanceof RMDSubsystemLevel) {
                RMDSubsystemLevel ssLevel = (RMDSubsystemLevel)value;
                
                icon = ssLevel.getIcon();
                label.setIcon(icon);
                
                int level = ssLevel.getLevel();
                // Adds level minus one blank icons, so level 1 gets no indentation and level 3
                // gets two.
                for (int i = 1; i < level; i++) {
                    JLabel ident = new JLabel();
                    ident.setOpaque(true);
                    Icon iconIdent = SubsystemTreeIconManager.getBlankIcon();
                    ident.setIcon(iconIdent);
                    ident.setBackground(list.getBackground());
                    button.add(ident);
                }
            }
            
            label.setBackground(color);
            label.setText(text);
            button.add(label);
            
            return button;
        }

        /**
         * Returns the icon of the most recently rendered item, or null if that item was not an
         * RMDSubsystemLevel.
         */
        @Override
        public Icon getIcon()
        {
            return icon;
        }
}
