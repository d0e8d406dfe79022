/*
 * Wraps a chain Subsystem with its nickname, name and four MapCode objects that hold its code
 * mappings. Instances are built from a Subsystem directly or by searching the data manager's chain
 * for a code, and are written to and read from ODB elements. Persistence stores only nickname,
 * name and the codes, so a restored instance has no Subsystem until setSubsystem is called.
 * Equality is by nickname. hasFailmode and hasCause query the chain's Simoca manager against the
 * wrapped Subsystem, so they need it set and the data manager loaded.
 */
package cl.cgs.rmesdata.transform.core;

import cl.cgs.rmes.common.StandbyMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNodeSafeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;
import cl.cgs.rmesdata.transform.table.stops.visitor.SearchVisitor;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public class RMDSubsystem implements IMesNode,ODBPersistent, Cloneable {

    /**
     * The nickname seeds every fallback MapCode and is the only field compared by equals.
     */
    private String nickname;
    private String name;
    private MapCode mapCode;
    private MapCode perfCode;
    private MapCode prodVarCode;
    private MapCode prodServCode;
    /**
     * Shared reference to the chain node; neither persisted nor copied.
     */
    private Subsystem ss;

    public RMDSubsystem() {
    }

    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of using super.clone, deep-copying mapCode. The cloned
        // object always has non-null performance, production-variable and production-service
        // codes, because a missing one is replaced by a new MapCode keyed by the nickname.
        RMDSubsystem cloned = new RMDSubsystem();
        cloned.name = this.name;
        cloned.nickname = this.nickname;
        cloned.mapCode = (MapCode) this.mapCode.clone();
        
        if (this.perfCode == null) {
        	cloned.perfCode = new MapCode(this.nickname);
        } else {
        	cloned.perfCode = (MapCode) this.perfCode.clone();
        }
        
        if (this.prodVarCode == null) {
        	cloned.prodVarCode = new MapCode(this.nickname);
        } else {
        	cloned.prodVarCode = (MapCode) this.prodVarCode.clone();
        }
        
        if (this.prodServCode == null) {
        	cloned.prodServCode = new MapCode(this.nickname);
        } else {
        	cloned.prodServCode = (MapCode) this.prodServCode.clone();
        }
        
        cloned.ss = this.ss; // toma la referencia, no copia el subsistema
        return cloned;
    }

    /**
     * All four codes start as empty MapCode objects seeded with the subsystem's nickname.
     */
    public RMDSubsystem(Subsystem ss) {
        this.ss = ss;
        this.nickname = ss.getNickname();
        this.name = ss.getName();
        this.mapCode = new MapCode(this.nickname);
        this.perfCode = new MapCode(this.nickname);
        this.prodVarCode = new MapCode(this.nickname);
        this.prodServCode = new MapCode(this.nickname);
    }

    public RMDSubsystem(String codigoEquipo) {
        // Busca el subsistema por su codigo en la cadena
        SearchVisitor searchV = new SearchVisitor(codigoEquipo);
        // Walks the data manager's chain in pre-order from the root subsystem. The data manager
        // must already hold a chain, and the search must find a match, because the nickname is
        // read straight from the result.
        RMDDataManager.getInstance().getChain().getRootSubsystem().preOrden(searchV);
        this.ss = searchV.getFound();
        this.nickname = ss.getNickname();
        this.name = ss.getName();
        this.mapCode = new MapCode(this.nickname);
        this.perfCode = new MapCode(this.nickname);
        this.prodVarCode = new MapCode(this.nickname);
        this.prodServCode = new MapCode(this.nickname);
    }

    public RMDSubsystem(Subsystem ss,  MapCode mapCode, MapCode perfCode, MapCode prodVarCode, MapCode prodServCode) {
        this.ss = ss;
        this.nickname = ss.getNickname();
        this.name = ss.getName();
        // The given MapCode objects are stored as passed, without copying or null checks.
        this.mapCode = mapCode;
        this.perfCode = perfCode;
        this.prodVarCode = prodVarCode;
        this.prodServCode = prodServCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public MapCode getMapCode() {
        return mapCode;
    }

    public MapCode getPerfCode() {
        return perfCode;
    }

    public MapCode getProdVarCode() {
        return prodVarCode;
    }

    public MapCode getProdServCode() {
        return prodServCode;
    }

    public Subsystem getSubsystem() {
        return ss;
    }

    public void setSubsystem(Subsystem ss) {
        this.ss = ss;
    }

    /**
     * Tests only the ancestors, not ss itself, climbing one parent per call until a StandbyMachine
     * is found (true) or the root's null parent is reached (false). For example, machine to group
     * (a StandbyMachine) to root gives true at the first step.
     */
    public static boolean hasStandByParent(Subsystem ss) {
        Subsystem parent = ss.getParent();
        if (parent == null) {
            return false;
        } else if (parent instanceof StandbyMachine) {
            return true;
        } else {
            return hasStandByParent(parent);
        }
    }

    //>··················································· Persistencia

    public ODBElement persist(ODBContext ctx) throws ODBException {
        ODBElement element = ctx.createElement(getDescriptorName());
        element.setAttribute("nickname", this.nickname);
        element.setAttribute("name", this.name);
        element.setReference("mapCode", this.mapCode, ctx);
        // The production-variable code is stored under the key prodCode, which restore must keep
        // reading under the same name.
        element.setReference("prodCode", this.prodVarCode, ctx);
        element.setReference("prodServCode", this.prodServCode, ctx);
        // perfCode is written only when performance is enabled. When it is absent, restore falls
        // back to a fresh MapCode.
        if (PerformancePropertiesManager.hasPerformance()) {
        	element.setReference("perfCode", this.perfCode, ctx);
        }
        return element;
    }

    public String getDescriptorName() {
        return "RDataSubsystem";
    }

    public void restore(ODBElement e, ODBContext ctx) throws ODBException {

        // Missing attributes default to the empty string. Both attributes are read before the
        // references because every fallback MapCode is built from the nickname.
        this.name = e.getAttribute("name", "");
        this.nickname = e.getAttribute("nickname", "");

        try {
            // Any exception while reading a reference is swallowed and replaced by a new MapCode
            // for this nickname. A reference that reads back as null without throwing leaves the
            // field null.
            this.mapCode = (MapCode) e.getReference("mapCode", ctx);
        } catch (Exception ex) {
            this.mapCode = new MapCode(this.nickname);
        }

        try {
            this.prodVarCode = (MapCode) e.getReference("prodCode", ctx);
        } catch (Exception ex) {
            this.prodVarCode = new MapCode(this.nickname);
        }

        try {
            this.prodServCode = (MapCode) e.getReference("prodServCode", ctx);
        } catch (Exception ex) {
            this.prodServCode = new MapCode(this.nickname);
        }
        try {
            this.perfCode = (MapCode) e.getReference("perfCode", ctx);
        } catch (Exception ex) {
            this.perfCode = new MapCode(this.nickname);
        }
    }

    //>··················································· Mes Node

    public void preOrden(IMesNodeVisitor visitor) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void preOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void postOrden(IMesNodeVisitor visitor) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void postOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isRoot() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Tuple> getTuples() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public MesNodeType getMesNodeType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getImpact() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getMinToWork() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<? extends IMesNode> getChilds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //>················································· TreeNode

    public TreeNode getChildAt(int childIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getChildCount() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public TreeNode getParent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getIndex(TreeNode node) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean getAllowsChildren() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isLeaf() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Enumeration children() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isSimpleMachine() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //·····································································

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their nicknames match, regardless of name, codes or wrapped
        // Subsystem, so List.contains and indexOf treat same-nickname entries as one.
        RMDSubsystem another = (RMDSubsystem) o;
        String aNickname = another.getNickname();
        return this.getNickname().equals(aNickname);
    }
    
    public boolean hasFailmode(String modeId) {
    	SimocaManagerNew simocaManager = RMDDataManager.getInstance().getChain().getSimocaManager();
        CatalogRf catalogo = simocaManager.getCatalogFromSs(this.getSubsystem());
        // An unknown mode id yields false without consulting the catalog. Otherwise the answer is
        // whether this subsystem's catalog contains that failure mode.
        FailureModeRf fm = simocaManager.getFailureMode(modeId);
        if (fm != null) {
            return catalogo.containsFailureMode(fm);
        }
        return false;
    }
    
    public boolean hasCause(String modeId, String causeName) {
    	Subsystem ss = this.getSubsystem();
    	SimocaManagerNew simocaManager = RMDDataManager.getInstance().getChain().getSimocaManager();
    	// Cause codes are fetched for the wrapped Subsystem's nickname and the mode. The match is
    	// an exact, case-sensitive string comparison over that list.
    	List<String> causes = simocaManager.getCausesCodes(ss.getNickname(), modeId);
    	
    	for (String cause : causes) {
    		if (cause.equals(causeName)) {
    			return true;
    		}
    	}
    	return false;
    }

}
