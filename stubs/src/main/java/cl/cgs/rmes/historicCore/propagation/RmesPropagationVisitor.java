// Stand-in for the maker's core library: the visitor that propagates the events of each node up the
// plant tree and hands every node's result to the chunk processors. Written from its callers.
package cl.cgs.rmes.historicCore.propagation;

import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.historicCore.interfacesRf.Stockpile;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Visits the nodes children first. For each node it builds, over the propagated interval, the
 * share of the node that is stopped at each instant (0 to 1) and which events (tuples of the node
 * or of its subtree) keep it stopped, each with its part of that share:
 * <ul>
 * <li>the node's own tuples: a tuple stops the node by its impact (1 when unset, 0 for a
 * novelty);</li>
 * <li>series (LinearMachine, and any node that is not one of the kinds below): a child stopped by s
 * stops the parent by s times the child's impact; with several children stopped the parent is
 * stopped by the largest of these, shared among the causes in proportion to their weighted
 * shares;</li>
 * <li>standby (StandbyMachine): the parent stops fully only while fewer than minToWork children
 * (at least one) run, a child running unless it is fully stopped; the causes are those of the
 * stopped children;</li>
 * <li>stockpile (StockpileMachine): the downstream child stops the parent as in series; while the
 * upstream child is stopped the downstream one draws the pile at outStream (per hour) and the
 * parent is stopped by the upstream causes only once the pile is empty; while the upstream child
 * runs it fills the pile at inStream up to qMax (no limit when qMax is 0), starting from q0;</li>
 * <li>equipment: its own tuples only.</li>
 * </ul>
 * Own tuples combine with the structure as in series. A tuple flagged as a system detention stops,
 * besides its own node, every ancestor up to the root by its impact, whatever the kinds and impacts
 * on the way. The stops of a node become its RmesPropagationData: a failure is a stretch led by one
 * event (the earliest-starting cause), with one unit per cause.
 */
public class RmesPropagationVisitor implements IMesNodeVisitor<IMesNode> {

    private static final double FULL = 1d - 1e-9;

    private final List<RmesPropagationChunkProcessor> processors = new ArrayList<RmesPropagationChunkProcessor>();
    private final List<RmesPropagationChunkProcessor> runProcessors = new ArrayList<RmesPropagationChunkProcessor>();
    private final Map<IMesNode, List<Segment>> handedOn = new IdentityHashMap<IMesNode, List<Segment>>();
    private final Map<IMesNode, List<Segment>> systemHandedOn = new IdentityHashMap<IMesNode, List<Segment>>();
    private IInterval interval;
    private long from;
    private long to;

    /** Adds processors that every later propagation of this visitor feeds. */
    public void addProcessors(RmesPropagationChunkProcessor[] more) {
        processors.addAll(Arrays.asList(more));
    }

    void begin(IInterval interval, RmesPropagationChunkProcessor[] extra) {
        this.interval = interval;
        this.from = interval.getFromAsDate().getTime();
        this.to = interval.getToAsDate().getTime();
        handedOn.clear();
        systemHandedOn.clear();
        runProcessors.clear();
        runProcessors.addAll(processors);
        if (extra != null) {
            runProcessors.addAll(Arrays.asList(extra));
        }
    }

    void end() {
        handedOn.clear();
        systemHandedOn.clear();
        runProcessors.clear();
    }

    /** Visits the subtree of node, children before their parent; equipment children are not visited. */
    void walk(IMesNode node) {
        if (!isEquipment(node) && node.getChilds() != null) {
            for (IMesNode child : node.getChilds()) {
                walk(child);
            }
        }
        visit(node);
    }

    @Override
    public void visit(IMesNode node) {
        List<Segment> system = systemStops(node);
        List<Segment> all = series(new List[]{structure(node), system, own(node, false)}, new double[]{1d, 1d, 1d});
        handedOn.put(node, all);
        systemHandedOn.put(node, series(new List[]{system, own(node, true)}, new double[]{1d, 1d}));
        RmesPropagationData data = new RmesPropagationData(node, interval, failures(all));
        for (RmesPropagationChunkProcessor processor : runProcessors) {
            processor.process(node, data);
        }
    }

    /** The system detentions of the subtree below the node, which stop it whatever its kind. */
    private List<Segment> systemStops(IMesNode node) {
        if (isEquipment(node) || node.getChilds() == null) {
            return new ArrayList<Segment>();
        }
        List<List<Segment>> inputs = new ArrayList<List<Segment>>();
        for (IMesNode child : node.getChilds()) {
            List<Segment> childSystem = systemHandedOn.remove(child);
            if (childSystem != null && !childSystem.isEmpty()) {
                inputs.add(childSystem);
            }
        }
        double[] weights = new double[inputs.size()];
        Arrays.fill(weights, 1d);
        return series(inputs.toArray(new List[0]), weights);
    }

    private static boolean isEquipment(IMesNode node) {
        return node.getMesNodeType() != null && node.getMesNodeType().isEquipment();
    }

    /** What the children hand on, combined as the node's kind says (nothing for equipment). */
    private List<Segment> structure(IMesNode node) {
        if (isEquipment(node) || node.getChilds() == null || node.getChilds().isEmpty()) {
            return new ArrayList<Segment>();
        }
        List<? extends IMesNode> children = node.getChilds();
        List[] inputs = new List[children.size()];
        double[] weights = new double[children.size()];
        for (int i = 0; i < children.size(); i++) {
            List<Segment> childSegments = handedOn.remove(children.get(i));
            inputs[i] = childSegments == null ? new ArrayList<Segment>() : childSegments;
            weights[i] = Math.max(0d, Math.min(1d, children.get(i).getImpact()));
        }
        MesNodeType type = node.getMesNodeType();
        if (type == MesNodeType.STANDBY) {
            return standby(inputs, Math.max(1, node.getMinToWork()));
        }
        if (type == MesNodeType.STOCKPILE) {
            return stockpile(node, children, inputs, weights);
        }
        return series(inputs, weights);
    }

    /** The node's tuples within the interval, clipped; onlySystem keeps the system detentions. */
    private List<Segment> own(IMesNode node, boolean onlySystem) {
        List<Tuple> tuples = node.getTuples();
        if (tuples == null || tuples.isEmpty()) {
            return new ArrayList<Segment>();
        }
        List<List<Segment>> inputs = new ArrayList<List<Segment>>();
        for (Tuple tuple : tuples) {
            if (tuple.getTupleType() == null || tuple.getFromAsDate() == null || tuple.getToAsDate() == null
                    || (onlySystem && !tuple.isSystemDetention())) {
                continue;
            }
            long start = Math.max(from, tuple.getFromAsDate().getTime());
            long end = Math.min(to, tuple.getToAsDate().getTime());
            double stop = Math.min(1d, tuple.getImpact());
            if (end <= start || stop <= 0d) {
                continue;
            }
            List<Segment> single = new ArrayList<Segment>();
            single.add(new Segment(start, end, stop, Arrays.asList(new Cause(tuple, node, stop))));
            inputs.add(single);
        }
        double[] weights = new double[inputs.size()];
        Arrays.fill(weights, 1d);
        return series(inputs.toArray(new List[0]), weights);
    }

    /** Series: the largest weighted stop, shared among all causes by their weighted shares. */
    private List<Segment> series(List[] inputs, final double[] weights) {
        return sweep(inputs, new Rule() {
            @Override
            public Segment combine(long start, long end, Segment[] active) {
                return weighted(start, end, active, weights);
            }
        });
    }

    private static Segment weighted(long start, long end, Segment[] active, double[] weights) {
        double stop = 0d;
        double total = 0d;
        for (int i = 0; i < active.length; i++) {
            if (active[i] != null) {
                stop = Math.max(stop, weights[i] * active[i].stop);
                total += weights[i] * active[i].stop;
            }
        }
        stop = Math.min(1d, stop);
        if (stop <= 0d) {
            return null;
        }
        List<Cause> causes = new ArrayList<Cause>();
        for (int i = 0; i < active.length; i++) {
            if (active[i] != null && weights[i] > 0d) {
                for (Cause cause : active[i].causes) {
                    causes.add(new Cause(cause.tuple, cause.origin, stop * weights[i] * cause.share / total));
                }
            }
        }
        return new Segment(start, end, stop, causes);
    }

    /** Standby: fully stopped while fewer than minToWork children run. */
    private List<Segment> standby(final List[] inputs, final int minToWork) {
        return sweep(inputs, new Rule() {
            @Override
            public Segment combine(long start, long end, Segment[] active) {
                int stopped = 0;
                double total = 0d;
                for (Segment segment : active) {
                    if (segment != null && segment.stop >= FULL) {
                        stopped++;
                        total += segment.stop;
                    }
                }
                if (stopped == 0 || inputs.length - stopped >= minToWork) {
                    return null;
                }
                List<Cause> causes = new ArrayList<Cause>();
                for (Segment segment : active) {
                    if (segment != null && segment.stop >= FULL) {
                        for (Cause cause : segment.causes) {
                            causes.add(new Cause(cause.tuple, cause.origin, cause.share / total));
                        }
                    }
                }
                return new Segment(start, end, 1d, causes);
            }
        });
    }

    /** Stockpile: the downstream child as in series, the upstream one only once the pile is empty. */
    private List<Segment> stockpile(IMesNode node, List<? extends IMesNode> children, List[] inputs, double[] weights) {
        if (!(node instanceof Stockpile) || children.size() < 2) {
            throw new PropagationFailure(new RmesPropagationException("El acopio " + node.getNickname()
                    + " necesita dos hijos (aguas arriba y aguas abajo)"));
        }
        Stockpile pile = (Stockpile) node;
        int upIndex;
        try {
            upIndex = children.indexOf(pile.getUp());
        } catch (RuntimeException ex) {
            throw new PropagationFailure(new RmesPropagationException("Acopio " + node.getNickname() + " mal definido", ex));
        }
        final int up = upIndex;
        final int down = 1 - upIndex;
        if (up != 0 && up != 1) {
            throw new PropagationFailure(new RmesPropagationException("El acopio " + node.getNickname()
                    + " no tiene su hijo aguas arriba entre los dos primeros"));
        }
        final double inStream = pile.getInStream();
        final double outStream = pile.getOutStream();
        final double capacity = pile.getQMax() > 0d ? pile.getQMax() : Double.POSITIVE_INFINITY;
        final double[] level = {Math.min(pile.getQ0(), capacity)};
        final double[] pair = {weights[down], weights[up]};
        final List<Segment> result = new ArrayList<Segment>();
        sweep(new List[]{inputs[up], inputs[down]}, new Rule() {
            @Override
            public Segment combine(long start, long end, Segment[] active) {
                boolean upRuns = active[0] == null || active[0].stop < FULL;
                boolean downRuns = active[1] == null || active[1].stop < FULL;
                double hours = (end - start) / 3600000d;
                long starvedFrom = end;
                if (!upRuns && downRuns) {
                    if (level[0] <= 0d) {
                        starvedFrom = start;
                    } else if (outStream > 0d && level[0] < outStream * hours) {
                        starvedFrom = start + (long) Math.ceil(level[0] / outStream * 3600000d);
                    }
                    level[0] = Math.max(0d, level[0] - outStream * hours);
                } else if (upRuns) {
                    double rate = inStream - (downRuns ? outStream : 0d);
                    level[0] = Math.max(0d, Math.min(capacity, level[0] + rate * hours));
                }
                Segment starved = active[0] == null ? null : new Segment(start, end, 1d, scaled(active[0].causes, 1d / active[0].stop));
                add(result, weighted(start, starvedFrom, new Segment[]{active[1], null}, pair));
                add(result, weighted(starvedFrom, end, new Segment[]{active[1], starved}, pair));
                return null;
            }
        }, from, to);
        return result;
    }

    private static void add(List<Segment> result, Segment segment) {
        if (segment != null && segment.end > segment.start) {
            result.add(segment);
        }
    }

    private static List<Cause> scaled(List<Cause> causes, double factor) {
        List<Cause> list = new ArrayList<Cause>();
        for (Cause cause : causes) {
            list.add(new Cause(cause.tuple, cause.origin, cause.share * factor));
        }
        return list;
    }

    /**
     * Cuts time at every border of every input (and at the extra borders) and asks the rule for the
     * result on each piece, in time order, with the segment of each input that covers the piece (null when none does).
     */
    private static List<Segment> sweep(List[] inputs, Rule rule, long... extraBorders) {
        TreeSet<Long> borders = new TreeSet<Long>();
        for (long border : extraBorders) {
            borders.add(border);
        }
        for (List<?> input : inputs) {
            for (Object item : input) {
                Segment segment = (Segment) item;
                borders.add(segment.start);
                borders.add(segment.end);
            }
        }
        List<Segment> result = new ArrayList<Segment>();
        int[] next = new int[inputs.length];
        Segment[] active = new Segment[inputs.length];
        Long previous = null;
        for (Long border : borders) {
            if (previous != null) {
                for (int i = 0; i < inputs.length; i++) {
                    List<?> input = inputs[i];
                    while (next[i] < input.size() && ((Segment) input.get(next[i])).end <= previous) {
                        next[i]++;
                    }
                    Segment candidate = next[i] < input.size() ? (Segment) input.get(next[i]) : null;
                    active[i] = candidate != null && candidate.start <= previous ? candidate : null;
                }
                Segment combined = rule.combine(previous, border, active);
                if (combined != null) {
                    Segment last = result.isEmpty() ? null : result.get(result.size() - 1);
                    if (last != null && last.end == combined.start && last.sameAs(combined)) {
                        last.end = combined.end;
                    } else {
                        result.add(combined);
                    }
                }
            }
            previous = border;
        }
        return result;
    }

    /** Groups the stopped stretches into failures, each led all along by the same event. */
    private List<RmesFailureComposite> failures(List<Segment> segments) {
        List<RmesFailureComposite> failures = new ArrayList<RmesFailureComposite>();
        int i = 0;
        while (i < segments.size()) {
            Tuple leader = segments.get(i).leader();
            long start = segments.get(i).start;
            long end = start;
            double lost = 0d;
            Map<Cause, Double> charged = new LinkedHashMap<Cause, Double>();
            while (i < segments.size() && segments.get(i).start == end && segments.get(i).leader() == leader) {
                Segment segment = segments.get(i);
                double millis = segment.end - segment.start;
                lost += millis * segment.stop;
                for (Cause cause : segment.causes) {
                    Cause key = cause.key();
                    Double sum = charged.get(key);
                    charged.put(key, (sum == null ? 0d : sum) + millis * cause.share);
                }
                end = segment.end;
                i++;
            }
            double length = end - start;
            List<RmesFailureUnit> units = new ArrayList<RmesFailureUnit>();
            for (Map.Entry<Cause, Double> entry : charged.entrySet()) {
                units.add(new RmesFailureUnit(entry.getKey().tuple, entry.getKey().origin, entry.getValue() / length));
            }
            failures.add(new RmesFailureComposite(start, end, leader.getTupleType(), lost / length, units));
        }
        return failures;
    }

    private interface Rule {
        Segment combine(long start, long end, Segment[] active);
    }

    /** A stretch of time during which the share stopped and its causes stay the same. */
    private static final class Segment {
        private final long start;
        private long end;
        private final double stop;
        private final List<Cause> causes;

        private Segment(long start, long end, double stop, List<Cause> causes) {
            this.start = start;
            this.end = end;
            this.stop = stop;
            this.causes = causes;
        }

        /** The earliest-starting cause (the larger share on a tie). */
        private Tuple leader() {
            Cause best = null;
            for (Cause cause : causes) {
                if (best == null || BY_START.compare(cause, best) < 0) {
                    best = cause;
                }
            }
            return best.tuple;
        }

        private boolean sameAs(Segment other) {
            if (Math.abs(stop - other.stop) > 1e-12 || causes.size() != other.causes.size()) {
                return false;
            }
            for (int i = 0; i < causes.size(); i++) {
                Cause mine = causes.get(i);
                Cause theirs = other.causes.get(i);
                if (mine.tuple != theirs.tuple || mine.origin != theirs.origin || Math.abs(mine.share - theirs.share) > 1e-12) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final Comparator<Cause> BY_START = new Comparator<Cause>() {
        @Override
        public int compare(Cause first, Cause second) {
            int byStart = first.tuple.getFromAsDate().compareTo(second.tuple.getFromAsDate());
            return byStart != 0 ? byStart : Double.compare(second.share, first.share);
        }
    };

    /** An event of a node and the share of the stop it accounts for. */
    private static final class Cause {
        private final Tuple tuple;
        private final IMesNode origin;
        private final double share;

        private Cause(Tuple tuple, IMesNode origin, double share) {
            this.tuple = tuple;
            this.origin = origin;
            this.share = share;
        }

        /** The same event without a share, to add up what it is charged. */
        private Cause key() {
            return new Cause(tuple, origin, 0d);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Cause && ((Cause) other).tuple == tuple && ((Cause) other).origin == origin;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(tuple) * 31 + System.identityHashCode(origin);
        }
    }

    /** Carries a checked propagation error out of visit, which may throw none. */
    static final class PropagationFailure extends RuntimeException {
        private final RmesPropagationException error;

        PropagationFailure(RmesPropagationException error) {
            super(error);
            this.error = error;
        }

        RmesPropagationException getError() {
            return error;
        }
    }
}
