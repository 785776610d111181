// Stand-in for the school's web service (stub.server): base of the area classes; each area
// registers its paths on the Router and works on the one shared Store.
package stub.server;

abstract class Area {

    protected final Store store;

    protected Area(Store store) {
        this.store = store;
    }

    abstract void register(Router r);
}
