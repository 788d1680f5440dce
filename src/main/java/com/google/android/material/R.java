package com.google.android.material;

/**
 * Aggregates generated resource classes under inner static classes.
 */
public final class R {

    private R() {}

    public static final class id {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;
        public static final int e;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i;
        public static final int j;
        public static final int k;
        public static final int l;
        public static final int m;
        public static final int n;
        public static final int o;
        public static final int p;

        static {
            a = 2131230895;
            b = 2131230915;
            c = 2131230917;
            d = 2131230918;
            e = 2131230981;
            f = 2131231011;
            g = 2131231053;
            h = 2131231054;
            i = 2131231261;
            j = 2131231262;
            k = 2131231263;
            l = 2131231324;
            m = 2131231325;
            n = 2131231326;
            o = 2131231368;
            p = 2131231388;
        }

        private id() {}
    }

    public static final class animator {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;

        static {
            a = 2130837505;
            b = 2130837506;
            c = 2130837518;
            d = 2130837519;
        }

        private animator() {}
    }

    public static final class integer {

        public static final int a;

        static {
            a = 2131296258;
        }

        private integer() {}
    }

    public static final class attr {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;
        public static final int e;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i;
        public static final int j;
        public static final int k;

        static {
            a = 2130903134;
            b = 2130903236;
            c = 2130903239;
            d = 2130903565;
            e = 2130903723;
            f = 2130903724;
            g = 2130903746;
            h = 2130903747;
            i = 2130903748;
            j = 2130903749;
            k = 2130903796;
        }

        private attr() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class styleable {

        public static final int A;
        public static final int A1;
        public static final int B;
        public static final int B1;
        public static final int C;
        public static final int C1;
        public static final int D1;
        public static final int E1;
        public static final int H0;
        public static final int H1;
        public static final int I1;
        public static final int J;
        public static final int J1;
        public static final int K;
        public static final int L0;
        public static final int M0;
        public static final int N0;
        public static final int S0;
        public static final int T;
        public static final int T0;
        public static final int U0;
        public static final int V0;
        public static final int W0;
        public static final int X0;
        public static final int Y;
        public static final int Y0;
        public static final int Z;
        public static final int Z0;
        public static final int a0;
        public static final int a1;
        public static final int b1;
        public static final int c1;
        public static final int d1;
        public static final int e1;
        public static final int f0;
        public static final int f1;
        public static final int g0;
        public static final int g1;
        public static final int h;
        public static final int h0;
        public static final int h1;
        public static final int i;
        public static final int i0;
        public static final int i1;
        public static final int j;
        public static final int j0;
        public static final int j1;
        public static final int k;
        public static final int k0;
        public static final int k1;
        public static final int l;
        public static final int l0;
        public static final int l1;
        public static final int m;
        public static final int m0;
        public static final int m1;
        public static final int n0;
        public static final int n1;
        public static final int o0;
        public static final int o1;
        public static final int p;
        public static final int p0;
        public static final int p1;
        public static final int q;
        public static final int q0;
        public static final int q1;
        public static final int r0;
        public static final int s0;
        public static final int s1;
        public static final int t0;
        public static final int t1;
        public static final int u0;
        public static final int u1;
        public static final int v1;
        public static final int w1;
        public static final int x1;
        public static final int y1;
        public static final int z;
        public static final int z1;

        public static final int[] a;
        public static final int[] b;
        public static final int[] c;
        public static final int[] d;
        public static final int[] e;
        public static final int[] f;
        public static final int[] g;
        public static final int[] n;
        public static final int[] o;
        public static final int[] r;
        public static final int[] s;
        public static final int[] t;
        public static final int[] u;
        public static final int[] v;
        public static final int[] w;
        public static final int[] x;
        public static final int[] y;
        public static final int[] D;
        public static final int[] E;
        public static final int[] F;
        public static final int[] G;
        public static final int[] H;
        public static final int[] I;
        public static final int[] L;
        public static final int[] M;
        public static final int[] N;
        public static final int[] O;
        public static final int[] P;
        public static final int[] Q;
        public static final int[] R;
        public static final int[] S;
        public static final int[] U;
        public static final int[] V;
        public static final int[] W;
        public static final int[] X;
        public static final int[] b0;
        public static final int[] c0;
        public static final int[] d0;
        public static final int[] e0;
        public static final int[] v0;
        public static final int[] w0;
        public static final int[] x0;
        public static final int[] y0;
        public static final int[] z0;
        public static final int[] A0;
        public static final int[] B0;
        public static final int[] C0;
        public static final int[] D0;
        public static final int[] E0;
        public static final int[] F0;
        public static final int[] G0;
        public static final int[] I0;
        public static final int[] J0;
        public static final int[] K0;
        public static final int[] O0;
        public static final int[] P0;
        public static final int[] Q0;
        public static final int[] R0;
        public static final int[] r1;
        public static final int[] F1;
        public static final int[] G1;
        public static final int[] K1;
        public static final int[] L1;
        public static final int[] M1;
        public static final int[] N1;

        static {
            A = 1;
            A1 = 8;
            B = 2;
            B1 = 9;
            C = 3;
            C1 = 10;
            D1 = 12;
            E1 = 14;
            H0 = 0;
            H1 = 0;
            I1 = 1;
            J = 0;
            J1 = 2;
            K = 1;
            L0 = 0;
            M0 = 1;
            N0 = 2;
            S0 = 0;
            T = 0;
            T0 = 1;
            U0 = 2;
            V0 = 3;
            W0 = 4;
            X0 = 5;
            Y = 0;
            Y0 = 6;
            Z = 1;
            Z0 = 7;
            a0 = 2;
            a1 = 8;
            b1 = 9;
            c1 = 10;
            d1 = 11;
            e1 = 12;
            f0 = 0;
            f1 = 13;
            g0 = 1;
            g1 = 14;
            h = 0;
            h0 = 2;
            h1 = 15;
            i = 1;
            i0 = 3;
            i1 = 16;
            j = 2;
            j0 = 4;
            j1 = 17;
            k = 3;
            k0 = 5;
            k1 = 18;
            l = 4;
            l0 = 6;
            l1 = 19;
            m = 5;
            m0 = 7;
            m1 = 20;
            n0 = 8;
            n1 = 21;
            o0 = 9;
            o1 = 22;
            p = 0;
            p0 = 10;
            p1 = 23;
            q = 1;
            q0 = 11;
            q1 = 24;
            r0 = 12;
            s0 = 13;
            s1 = 0;
            t0 = 14;
            t1 = 1;
            u0 = 15;
            u1 = 2;
            v1 = 3;
            w1 = 4;
            x1 = 5;
            y1 = 6;
            z = 0;
            z1 = 7;

            a = new int[] {
                    2130903112, 2130903113, 2130903114, 2130903265, 2130903266, 2130903267, 2130903268,
                    2130903269, 2130903270, 2130903294, 2130903315, 2130903316, 2130903342, 2130903416,
                    2130903421, 2130903426, 2130903427, 2130903429, 2130903448, 2130903460, 2130903563,
                    2130903608, 2130903650, 2130903666, 2130903667, 2130903757, 2130903760, 2130903857, 2130903867
            };
            b = new int[] {16842931};
            c = new int[] {16843071};
            d = new int[] {2130903112, 2130903113, 2130903223, 2130903416, 2130903760, 2130903867};
            e = new int[] {2130903352, 2130903449};
            f = new int[] {
                    16842994, 2130903153, 2130903154, 2130903552, 2130903553, 2130903605, 2130903717, 2130903718
            };
            g = new int[] {16842964, 16843919, 16844096, 2130903342, 2130903353, 2130903544};
            n = new int[] {2130903746, 2130903747, 2130903748, 2130903749};
            o = new int[] {2130903541, 2130903542};
            r = new int[] {16843033, 2130903742, 2130903855, 2130903856};
            s = new int[] {16843074, 2130903852, 2130903853, 2130903854};
            t = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            u = new int[] {
                    16842804, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903324, 2130903325,
                    2130903326, 2130903327, 2130903329, 2130903330, 2130903331, 2130903332, 2130903343, 2130903375,
                    2130903397, 2130903406, 2130903471, 2130903546, 2130903805, 2130903837
            };
            v = new int[] {
                    16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
                    2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
                    2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
                    2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
                    2130903073, 2130903074, 2130903078, 2130903084, 2130903085, 2130903086, 2130903087, 2130903105,
                    2130903131, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903156, 2130903157,
                    2130903182, 2130903187, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234,
                    2130903235, 2130903236, 2130903237, 2130903240, 2130903278, 2130903306, 2130903311, 2130903312,
                    2130903317, 2130903319, 2130903334, 2130903335, 2130903338, 2130903339, 2130903341, 2130903426,
                    2130903443, 2130903548, 2130903549, 2130903550, 2130903551, 2130903554, 2130903555, 2130903556,
                    2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903629, 2130903630,
                    2130903631, 2130903649, 2130903651, 2130903674, 2130903675, 2130903676, 2130903677, 2130903699,
                    2130903704, 2130903706, 2130903707, 2130903727, 2130903728, 2130903770, 2130903816, 2130903817,
                    2130903818, 2130903819, 2130903821, 2130903822, 2130903823, 2130903824, 2130903832, 2130903833,
                    2130903869, 2130903870, 2130903871, 2130903872, 2130903909, 2130903924, 2130903925, 2130903926,
                    2130903927, 2130903928, 2130903929, 2130903930, 2130903931, 2130903932, 2130903933
            };
            w = new int[] {2130903115, 2130903361, 2130903362, 2130903363, 2130903364, 2130903422};
            x = new int[] {
                    2130903342, 2130903454, 2130903456, 2130903458, 2130903459, 2130903463, 2130903464,
                    2130903465, 2130903470, 2130903577
            };
            y = new int[] {2130903122, 2130903123, 2130903125, 2130903126};
            D = new int[] {2130903091};
            E = new int[] {
                    16843071, 16843072, 2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165,
                    2130903271, 2130903272, 2130903273, 2130903274, 2130903275
            };
            F = new int[] {
                    16842804, 16842923, 16843039, 16843087, 16843237, 2130903184, 2130903185, 2130903186,
                    2130903188, 2130903189, 2130903190, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196,
                    2130903197, 2130903202, 2130903203, 2130903204, 2130903216, 2130903217, 2130903218, 2130903219,
                    2130903220, 2130903221, 2130903222, 2130903420, 2130903430, 2130903435, 2130903687, 2130903713,
                    2130903834, 2130903842
            };
            G = new int[] {2130903183, 2130903198, 2130903199, 2130903200, 2130903719, 2130903721};
            H = new int[] {
                    2130903226, 2130903227, 2130903276, 2130903354, 2130903355, 2130903356, 2130903357,
                    2130903358, 2130903359, 2130903360, 2130903694, 2130903696, 2130903751, 2130903857, 2130903858, 2130903868
            };
            I = new int[] {2130903479, 2130903480};
            L = new int[] {16843173, 16843551, 16844359, 2130903092, 2130903469};
            M = new int[] {16843015, 2130903151, 2130903158, 2130903159};
            N = new int[] {2130903468, 2130903750};
            O = new int[] {
                    16842931, 2130903476, 2130903477, 2130903478, 2130903527, 2130903537, 2130903538
            };
            P = new int[] {2130903134, 2130903135};
            Q = new int[] {
                    2130903101, 2130903102, 2130903117, 2130903228, 2130903328, 2130903411, 2130903726, 2130903848
            };
            R = new int[] {
                    2130903115, 2130903116, 2130903130, 2130903342, 2130903365, 2130903366, 2130903420,
                    2130903428, 2130903572, 2130903664, 2130903687, 2130903713, 2130903907
            };
            S = new int[] {2130903121};
            U = new int[] {2130903461, 2130903547};
            V = new int[] {
                    2130903398, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404
            };
            W = new int[] {
                    16844082, 16844083, 16844095, 16844143, 16844144, 2130903396, 2130903405, 2130903406,
                    2130903407, 2130903888
            };
            X = new int[] {16843017, 16843264, 2130903408};
            b0 = new int[] {
                    16842927, 16842948, 16843046, 16843047, 16843048, 2130903316, 2130903318, 2130903576, 2130903712
            };
            c0 = new int[] {16842931, 16842996, 16842997, 16843137};
            d0 = new int[] {16843436, 16843437};
            e0 = new int[] {
                    16843191, 16843192, 16843193, 16843194, 2130903115, 2130903116, 2130903280, 2130903429,
                    2130903431, 2130903432, 2130903433, 2130903436, 2130903437, 2130903687, 2130903753, 2130903754
            };
            v0 = new int[] {2130903753, 2130903754};
            w0 = new int[] {
                    2130903134, 2130903135, 2130903191, 2130903201, 2130903205, 2130903229, 2130903230,
                    2130903236, 2130903237, 2130903239, 2130903341, 2130903376, 2130903565, 2130903566, 2130903609,
                    2130903695, 2130903723, 2130903796, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810,
                    2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903820, 2130903825, 2130903826,
                    2130903836
            };
            x0 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            y0 = new int[] {
                    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903076, 2130903093, 2130903264,
                    2130903436, 2130903437, 2130903613, 2130903711, 2130903873
            };
            z0 = new int[] {
                    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903663, 2130903755
            };
            A0 = new int[] {
                    16842964, 16842973, 16843039, 2130903342, 2130903415, 2130903454, 2130903455,
                    2130903457, 2130903459, 2130903462, 2130903465, 2130903577
            };
            B0 = new int[] {16843126, 16843465, 2130903623};
            C0 = new int[] {2130903745};
            D0 = new int[] {2130903625, 2130903628};
            E0 = new int[] {
                    16842948, 16842993, 2130903367, 2130903368, 2130903369, 2130903370, 2130903371,
                    2130903475, 2130903686, 2130903725, 2130903743
            };
            F0 = new int[] {2130903451};
            G0 = new int[] {2130903124};
            I0 = new int[] {
                    16842970, 16843039, 16843296, 16843364, 2130903216, 2130903255, 2130903299,
                    2130903413, 2130903438, 2130903472, 2130903671, 2130903672, 2130903697, 2130903698, 2130903756,
                    2130903761, 2130903915
            };
            J0 = new int[] {2130903723, 2130903724};
            K0 = new int[] {16843039, 2130903342, 2130903568};
            O0 = new int[] {16842930, 16843126, 16843131, 16843362, 2130903650};
            P0 = new int[] {
                    16843044, 16843045, 16843074, 2130903716, 2130903736, 2130903766,
                    2130903767, 2130903771, 2130903849, 2130903850, 2130903851, 2130903877, 2130903878, 2130903879
            };
            Q0 = new int[] {16842754, 16842994, 16843087};
            R0 = new int[] {
                    2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780,
                    2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788,
                    2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903797,
                    2130903798, 2130903799
            };
            r1 = new int[] {
                    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 16844165, 2130903397, 2130903406, 2130903805, 2130903837
            };
            F1 = new int[] {
                    16842906, 16843088, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141,
                    2130903142, 2130903143, 2130903144, 2130903281, 2130903282, 2130903283, 2130903284, 2130903350,
                    2130903351, 2130903417, 2130903418, 2130903419, 2130903423, 2130903424, 2130903425, 2130903632,
                    2130903633, 2130903634, 2130903635, 2130903636
            };
            G1 = new int[] {16842804, 2130903346, 2130903347};
            K1 = new int[] {
                    16842927, 16843072, 2130903152, 2130903224, 2130903225, 2130903265, 2130903266,
                    2130903267, 2130903268, 2130903269, 2130903270, 2130903563, 2130903564, 2130903569, 2130903577, 2130903606, 2130903607,
                    2130903650, 2130903757, 2130903758, 2130903759, 2130903857, 2130903859, 2130903860, 2130903861, 2130903862, 2130903863,
                    2130903864, 2130903865, 2130903866
            };
            L1 = new int[] {16842752, 16842970, 2130903626, 2130903627, 2130903847};
            M1 = new int[] {16842964, 2130903115, 2130903116};
            N1 = new int[] {16842960, 16842994, 16842995};
        }

        private styleable() {}
    }

    public static final class color {

        public static final int a;

        static {
            a = 2131034201;
        }

        private color() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class dimen {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;
        public static final int e;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i;
        public static final int j;

        static {
            a = 2131099768;
            b = 2131099772;
            c = 2131099776;
            d = 2131099777;
            e = 2131099782;
            f = 2131099787;
            g = 2131099795;
            h = 2131099796;
            i = 2131099799;
            j = 2131099801;
        }

        private dimen() {}
    }

    public static final class style {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;
        public static final int e;
        public static final int f;

        static {
            a = 2131755314;
            b = 2131755375;
            c = 2131755419;
            d = 2131755543;
            e = 2131755551;
            f = 2131755558;
        }

        private style() {}
    }

    public static final class string {

        public static final int a;
        public static final int b;
        public static final int c;

        static {
            a = 2131689521;
            b = 2131689522;
            c = 2131689602;
        }

        private string() {}
    }

    public static final class drawable {

        public static final int a;
        public static final int b;

        static {
            a = 2131165353;
            b = 2131165405;
        }

        private drawable() {}
    }

    public static final class layout {

        public static final int a;
        public static final int b;
        public static final int c;
        public static final int d;
        public static final int e;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i;

        static {
            a = 2131427373;
            b = 2131427374;
            c = 2131427377;
            d = 2131427378;
            e = 2131427380;
            f = 2131427382;
            g = 2131427383;
            h = 2131427385;
            i = 2131427386;
        }

        private layout() {}
    }

    public static final class anim {
        private anim() {}
    }
}
